package uk.co.mivoza.squash.view

import uk.co.mivoza.squash.tasks.SensorController
import uk.co.mivoza.squash.tasks.SyncSessionAction

/**
 * A class used to coordinate a [SyncSessionAction].
 *
 */
class SyncSessionRunner(private val syncAction: SyncSessionAction) {

	/**
	 * Suspends until SensorController finishes the action; its boolean result is discarded.
	 */
	suspend fun run() {
		SensorController.runAction(syncAction)
	}
}
