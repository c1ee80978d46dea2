package uk.co.mivoza.squash.sensor

import uk.co.mivoza.squash.AppTestRunner
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.TaskState
import uk.co.mivoza.squash.tasks.CommandAction
import uk.co.mivoza.squash.tasks.SensorController
import uk.co.mivoza.squash.tasks.SyncAction
import uk.co.mivoza.squash.view.HostActivity

@RunWith(AppTestRunner::class)
class SyncTest {
    private val sensor get() = StandInSensor.current

    /**
     * The shots text of the feed row at position; !! throws if that row has no view holder laid
     * out.
     */
    private fun shots(activity: HostActivity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.feed_recycler_view).findViewHolderForAdapterPosition(position)!!
            .itemView.findViewById<TextView>(R.id.shots_mtv).text.toString()

    /**
     * Message text of the most recent AlertDialog.
     */
    private fun alert() = (ShadowDialog.getLatestDialog() as AlertDialog)
        .findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Waits until no sensor action is running, then idles once more so that UI updates posted at
     * its end are applied.
     */
    private fun untilFree() {
        TestSupport.idleUntil { SensorController.sensorAction == null }
        TestSupport.idle()
    }

    @Test
    fun syncAllKeepsOneMatchAndOnePracticeOnce() {
        val activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        val feed = SQUASH.feedRepository.model.feed
        // The done message is formatted with 1 and 1 for the first full sync.
        assertEquals(activity.getString(R.string.APP_sync_done, 1, 1), alert())
        // After sync the feed holds the practice first and the match second.
        val practice = feed[0] as Practice
        val match = feed[1] as Match
        assertEquals(listOf(261, 60), listOf(match.requireStats.numShots, practice.numShots))
        assertEquals(Metric.SHOTS_PLAYED.toString(match.requireStats.numShots), shots(activity, 1))
        assertEquals(Metric.SHOTS_PRACTICED.toString(practice.numShots), shots(activity, 0))
        assertEquals(listOf(2, 347), listOf(SQUASH.sensor.numSyncedSessions, SQUASH.sensor.numSyncedImpacts))
        // A second full sync adds nothing and shows the up-to-date message instead.
        TestSupport.syncAll(activity)
        assertEquals(2, SQUASH.feedRepository.model.feed.size)
        assertEquals(activity.getString(R.string.APP_up_to_date), alert())
    }

    @Test
    fun stopAfterTheMatchKeepsItAndTheNextSyncBringsTheRest() {
        val activity = TestSupport.paired()
        // The observer stays registered for the whole test and runs on every feed change.
        var stopped = false
        // Stop is picked as soon as the match is on the feed, while the practice is still to come.
        SQUASH.feedRepository.model.feedLD.observeForever { feed ->
            if (!stopped && feed.any { it is Match && it.hasDetails }) {
                // Setting stopped first means that later feed changes, including those the stop
                // causes, do not pick Stop again.
                stopped = true
                // Opens the sensor popup, then calls its item listener directly with the Stop
                // item.
                activity.findViewById<View>(R.id.sensor_action_button).performClick()
                val popup = ShadowPopupMenu.getLatestPopupMenu()
                shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.sensor_action_stop))
            }
        }
        TestSupport.syncAll(activity)
        // Only the match is kept, and the toast is formatted with 1 and 0.
        assertEquals(listOf(Match::class), SQUASH.feedRepository.model.feed.map { it::class })
        assertEquals(activity.getString(R.string.APP_sync_done, 1, 0), ShadowToast.getTextOfLatestToast())
        // The next sync adds the practice ahead of the kept match.
        TestSupport.syncAll(activity)
        assertEquals(listOf(Practice::class, Match::class), SQUASH.feedRepository.model.feed.map { it::class })
    }

    @Test
    fun splitThenTapOnTheEmptyMatchSyncsIt() {
        val activity = TestSupport.paired(null)
        // Reads impactData from the flash file and hands the sensor entries 0 to 286, 287 in all,
        // each as its own JSON string.
        val impacts = JSONObject(TestSupport.flash.readText()).getJSONArray("impactData")
        (0..286).forEach { sensor.feedImpact(impacts.getJSONObject(it).toString()) }
        // After the split, the single match has no details yet.
        TestSupport.sensorMenu(activity, R.id.sensor_action_split_match)
        untilFree()
        assertFalse((SQUASH.feedRepository.model.feed.single() as Match).hasDetails)
        var sync: SyncAction? = null
        // The observer is registered before the tap, so it catches the SyncAction the tap starts
        // and keeps the last one seen.
        SensorController.sensorActionLD.observeForever { (it as? SyncAction)?.let { action -> sync = action } }
        // Tapping the empty match's row at position 0 starts syncing it.
        activity.findViewById<RecyclerView>(R.id.feed_recycler_view).findViewHolderForAdapterPosition(0)!!
            .itemView.performClick()
        untilFree()
        val match = SQUASH.feedRepository.model.feed.single() as Match
        assertEquals(261, match.requireStats.numShots)
        // The match gets 261 shots, the same as a full sync gives, from a sync that counted one
        // match.
        assertEquals(1, sync!!.matchCount)
        assertEquals(Metric.SHOTS_PLAYED.toString(match.requireStats.numShots), shots(activity, 0))
    }

    @Test
    fun factoryResetThenRestartSyncsTheSensorAfresh() {
        val activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        // Factory reset asks for confirmation; the positive button is clicked on the newest
        // dialog.
        TestSupport.sensorMenu(activity, R.id.sensor_action_factory_reset)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        untilFree()
        // The reset is checked by the last character command the sensor received.
        assertEquals('r', sensor.commands.last())
        assertEquals(activity.getString(R.string.FEED_command_okay), ShadowToast.getTextOfLatestToast())
        // The sensor records the same sessions again after its reset.
        sensor.load(TestSupport.flash)
        val restarted = TestSupport.restart()
        assertEquals(0, SQUASH.sensor.numSyncedSessions)
        TestSupport.syncAll(restarted)
        // The count of 4 is twice the two entries one full sync gives, since the synced-session
        // count was reset to 0.
        assertEquals(4, SQUASH.feedRepository.model.feed.size)
    }

    @Test
    fun standbyIsSentAndReported() {
        val activity = TestSupport.paired(null)
        TestSupport.sensorMenu(activity, R.id.sensor_action_off)
        untilFree()
        // Standby sends exactly one command, 't'.
        assertEquals(listOf('t'), sensor.commands)
        assertEquals(activity.getString(R.string.FEED_command_okay), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun commandOutlivesItsCallerAndScreen() {
        TestSupport.paired(null)
        // a caller cancelled while the command runs leaves the sensor free
        val caller = GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            SensorController.runAction(CommandAction(ControlPoint.STANDBY))
        }
        // UNDISPATCHED starts runAction at once on this thread, so the cancel lands while the
        // command runs. Afterwards no action may be left set.
        caller.cancel()
        TestSupport.idle()
        assertNull(SensorController.sensorAction)
        untilFree()

        // the feed is made anew while the command waits for the sensor out of reach: the result is still told
        val screen = Robolectric.buildActivity(HostActivity::class.java).setup()
        TestSupport.idle()
        // Out of range, the command keeps waiting while the activity is recreated, and its failure
        // toast must still appear.
        sensor.inRange = false
        TestSupport.sensorMenu(screen.get(), R.id.sensor_action_off)
        // The command must still be the running action when the screen is rebuilt.
        assertTrue(SensorController.sensorAction is CommandAction)
        screen.recreate()
        untilFree()
        assertEquals(APP.getString(R.string.FEED_command_fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun batteryShowsWhileATaskRuns() {
        val activity = TestSupport.paired(null)
        val menu = activity.findViewById<Toolbar>(R.id.include_toolbar).menu
        assertFalse(menu.findItem(R.id.action_battery).isVisible)
        TestSupport.sensorMenu(activity, R.id.sensor_action_live)
        // Waits until the live task reports READY before checking the battery item.
        TestSupport.idleUntil { SensorController.liveAction?.task?.taskState == TaskState.READY }
        TestSupport.idle()
        assertTrue(menu.findItem(R.id.action_battery).isVisible)
        // Stopping the live task and waiting until the sensor is free hides the battery item
        // again.
        TestSupport.sensorMenu(activity, R.id.sensor_action_stop)
        untilFree()
        assertFalse(menu.findItem(R.id.action_battery).isVisible)
    }
}
