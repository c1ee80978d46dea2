package uk.co.mivoza.squash.view

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.support.types.TaskState
import uk.co.mivoza.squash.tasks.SensorController
import uk.co.mivoza.squash.tasks.SyncAllAction

/**
 * A class used to coordinate a [SyncAllAction].
 *
 */
class SyncAllRunner(private val syncAction: SyncAllAction, private val fragment: FeedFragment?) {

	suspend fun run() {
		// Start the [SyncAllAction] and await its response.
		val response = SensorController.runAction(syncAction)

		// Alerts only when the response is true and the task has FINISHED.
		if (response) {
			if (syncAction.task.taskState == TaskState.FINISHED) {
				// Report the appropriate alert to the user.
				if (syncAction.totalCount == 0)
					// The fragment must be non-null here or this throws. A zero total count
					// reports up to date.
					fragment!!.alertOkay(fragment.getString(R.string.APP_up_to_date))
				else
					fragment!!.alertOkay(
						fragment.getString(
							R.string.APP_sync_done,
							syncAction.matchCount,
							syncAction.practiceCount
						)
					)
			}
		}
	}
}
