package uk.co.mivoza.squash.view

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.types.TaskState
import uk.co.mivoza.squash.tasks.CommandAction
import uk.co.mivoza.squash.tasks.SensorController

/**
 * A function used to coordinate a [CommandAction].
 *
 */
class CommandLauncher(private val cmdAction: CommandAction) : (() -> Unit) {

	override fun invoke() {
		// Runs on the main dispatcher so toasts can be shown; GlobalScope is not tied to the
		// fragment's lifecycle, so the toasts use the application, not the fragment.
		GlobalScope.launch(Dispatchers.Main) {
			val response = SensorController.runAction(cmdAction)

			// Provide appropriate feedback to the user.
			if (response) {
				// A false response shows nothing; otherwise FINISHED shows the okay message and
				// any other state the failure message.
				if (cmdAction.task.taskState == TaskState.FINISHED)
					Toast.makeText(
						APP,
						APP.getString(R.string.FEED_command_okay),
						Toast.LENGTH_LONG
					).show()
				else
					Toast.makeText(
						APP,
						APP.getString(R.string.FEED_command_fail),
						Toast.LENGTH_LONG
					).show()
			}
		}
	}
}
