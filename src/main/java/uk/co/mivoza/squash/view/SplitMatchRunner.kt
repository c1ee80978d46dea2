/*
 * Runs a split action through the sensor controller and turns its outcome into feedback on the
 * feed fragment.
 */
package uk.co.mivoza.squash.view

import android.widget.Toast
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.support.types.TaskState
import uk.co.mivoza.squash.tasks.SensorController
import uk.co.mivoza.squash.tasks.SplitAction

/**
 * A class used to coordinate a [SplitAction].
 *
 */
class SplitMatchRunner(private val splitAction: SplitAction, private val fragment: FeedFragment) {

	suspend fun run() {
		// Suspends until the controller reports, and a false response skips all feedback.
		val response = SensorController.runAction(splitAction)

		// Determine the nature of the response before proceeding.
		if (response) {
			when (splitAction.task.taskState) {
				// A finished split scrolls the feed list back to its top.
				TaskState.FINISHED -> fragment.binding.feedRecyclerView.scrollToPosition(0)
				TaskState.CANCELLED -> Toast.makeText(
					fragment.context,
					fragment.getString(R.string.FEED_no_split),
					Toast.LENGTH_LONG
				).show()
				else -> {
				}
			}
		}
	}
}
