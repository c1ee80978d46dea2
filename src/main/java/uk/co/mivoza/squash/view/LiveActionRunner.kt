package uk.co.mivoza.squash.view

import uk.co.mivoza.squash.tasks.LiveAction
import uk.co.mivoza.squash.tasks.SensorController

/**
 * A class used to coordinate a [LiveAction].
 *
 */
class LiveActionRunner(private val liveAction: LiveAction) {

	/**
	 * Suspends until SensorController finishes the action; its boolean result is discarded.
	 */
	suspend fun run() {
		SensorController.runAction(liveAction)
	}
}
