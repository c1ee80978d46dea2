package uk.co.mivoza.squash.view

import uk.co.mivoza.squash.tasks.SensorController

/**
 * Splits whichever live action SensorController currently holds; does nothing if none.
 */
object SplitLiveAction : (() -> Unit) {

	override fun invoke() {

		// Before we attempt to commence the process
		// ensure the live action and its task are not null.
		SensorController.liveAction?.task?.split()
	}
}
