/*
 * Robolectric tests of the settings screen, reached through the navigation drawer. They cover the
 * speed unit, how long synced data is kept, and resetting the sync point. Each test first pairs
 * and fully syncs through TestSupport, then acts through the drawer, the settings tabs and
 * dialogs. It then checks either the screen or the SQUASH feed repository and sensor, in two cases
 * after TestSupport.restart.
 */
package uk.co.mivoza.squash.onboard

import uk.co.mivoza.squash.AppTestRunner
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.view.HostActivity
import java.util.Calendar

@RunWith(AppTestRunner::class)
class SettingsTest {
    /**
     * Fires the drawer menu item by id as if tapped; the drawer itself is not opened.
     */
    private fun drawer(activity: HostActivity, item: Int) {
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        TestSupport.idle()
    }

    /**
     * In these tests, tab 0 shows the sync point and tab 2 shows the unit and retention controls.
     */
    private fun settingsTab(activity: HostActivity, tab: Int) {
        drawer(activity, R.id.settingsLayout)
        activity.findViewById<TabLayout>(R.id.settingsTabs).getTabAt(tab)!!.select()
        TestSupport.idle()
    }

    private fun back(activity: HostActivity) {
        activity.onBackPressed()
        TestSupport.idle()
    }

    private fun tap(activity: HostActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    /**
     * Only the feed's matches; practices are dropped.
     */
    private fun matches() = SQUASH.feedRepository.model.feed.filterIsInstance<Match>()

    /** The personal bests' shot power row: value and unit. */
    private fun shotPower(activity: HostActivity): String {
        // Opens personal bests and finds the row labelled with AVG_SHOT_POWER's title; first
        // throws if there is none. It joins the value and unit with one space and goes back before
        // returning, so the caller is left on the screen it was on.
        drawer(activity, R.id.PBsView)
        val table = activity.findViewById<ViewGroup>(R.id.pbTable)
        val row = (0 until table.childCount).map { table.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.pbTypeTextView).text == Metric.AVG_SHOT_POWER.title }
        return (row.findViewById<TextView>(R.id.pbValueTextView).text.toString() + " " +
            row.findViewById<TextView>(R.id.pbUnitTextView).text).also { back(activity) }
    }

    @Test
    fun unitChangeShownOnSpeed() {
        val activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        // The text before the space is the number, read here in the default unit.
        val metres = shotPower(activity).substringBefore(' ').toFloat()
        settingsTab(activity, 2)
        tap(activity, R.id.mphRadioButton)
        back(activity)
        val mph = shotPower(activity)
        // For example, a first reading of 10.0 requires the mph value to lie within 0.1 of 22.37.
        assertEquals(metres * 2.237f, mph.substringBefore(' ').toFloat(), 0.1f)
        assertEquals("mph", mph.substringAfter(' '))
        // The same text after a restart shows that the unit choice is stored.
        assertEquals(mph, shotPower(TestSupport.restart()))
    }

    @Test
    fun retentionAppliedAtNextStart() {
        var activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        // The match was played two months ago; the practice today.
        val match = matches().single()
        // Moves the single synced match two months into the past.
        SQUASH.feedRepository.update(match.copy(playedAt = Calendar.getInstance().apply { add(Calendar.MONTH, -2) }))
        settingsTab(activity, 2)
        // Picks row 1 of the delete-after list, which the check after restart shows reads "1
        // Month".
        activity.findViewById<AutoCompleteTextView>(R.id.deleteAfterACTextView)
            .run { onItemClickListener.onItemClick(null, this, 1, 0) }
        TestSupport.idle()
        // Right after the choice the match is still present. Only after the restart is it gone,
        // while today's practice stays.
        assertEquals(1, matches().size)
        activity = TestSupport.restart()
        assertEquals(listOf("Practice"), SQUASH.feedRepository.model.feed.map { it.javaClass.simpleName })
        settingsTab(activity, 2)
        assertEquals("1 Month", activity.findViewById<TextView>(R.id.deleteAfterACTextView).text.toString())
    }

    @Test
    fun syncPointResetThenSync() {
        val activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        // Deleting the match locally leaves the sync point text formatted with the same 2 and 347.
        SQUASH.feedRepository.delete(matches().single())
        settingsTab(activity, 0)
        assertEquals(activity.getString(R.string.SETTINGS_sync_point_value_done, 2, 347),
            activity.findViewById<TextView>(R.id.syncPointTextView).text)
        // Reset asks for confirmation; the positive button is clicked on the newest dialog.
        tap(activity, R.id.resetSyncPoint)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals(0, SQUASH.sensor.numSyncedSessions)
        back(activity)
        // A sync after the reset brings the deleted match back and adds no second practice, and
        // the session count returns to 2.
        TestSupport.syncAll(activity)
        assertEquals(listOf("Match", "Practice"), SQUASH.feedRepository.model.feed.map { it.javaClass.simpleName })
        assertEquals(2, SQUASH.sensor.numSyncedSessions)
    }
}
