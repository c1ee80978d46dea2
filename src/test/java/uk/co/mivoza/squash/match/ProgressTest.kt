/*
 * These tests cover the personal bests, achievements and challenges screens after a sync. open
 * returns to the feed if needed, picks a drawer item, and flattens the chosen table through rows
 * and texts. The result is a map from each visible row's title to its other visible texts. The
 * second test moves the current month's target date back a month, so opening challenges rolls over
 * to a new month with new targets.
 */
package uk.co.mivoza.squash.match

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import uk.co.mivoza.squash.AppTestRunner
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units
import uk.co.mivoza.squash.view.HostActivity
import java.util.Calendar

/** Personal bests, achievements and challenges, opened from the drawer after a sync. */
@RunWith(AppTestRunner::class)
class ProgressTest {
    @Test
    fun eachScreenShowsTheFiguresOfTheSyncedMatch() {
        val activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        // single throws unless the sync produced exactly one match.
        val match = SQUASH.feedRepository.model.feed.filterIsInstance<Match>().single()
        val stats = match.requireStats

        val bests = open(activity, R.id.PBsView, R.id.pbTable)
        val date = Units.getFormattedDate(match.playedAt)
        // A best row holds the value, the unit's medium name and the match date.
        assertEquals(listOf(Metric.MATCH_PACE.toString(stats.avgShotRate), Metric.MATCH_PACE.getUnitName(NameLength.MED), date),
            bests.getValue(Metric.MATCH_PACE.title))
        assertEquals(Metric.LONGEST_RALLY_SHOTS.toString(match.longestRallyByShots), bests.getValue(Metric.LONGEST_RALLY_SHOTS.title)[0])

        val achievements = open(activity, R.id.achievementsView, R.id.table)
        assertEquals(listOf(Metric.SHOTS_PLAYED.toString(stats.numShots)), achievements.getValue(Metric.SHOTS_PLAYED.title))
        assertEquals(listOf("1"), achievements.getValue(Metric.MATCHES_PLAYED.title))
        assertEquals(listOf(Metric.NUM_RALLIES.toString(stats.numRallies)), achievements.getValue(Metric.NUM_RALLIES.title))

        // Read before the screen opens, while index 0 is still the current month.
        val month = SQUASH.challengesRepository.challengesList[0].target
        val challenges = open(activity, R.id.challengesView, R.id.challengesTable)
        // the practice adds no energy, rally quality or rally length
        assertEquals("${Metric.ENERGY_USED.toString(stats.totalEnergy)}/${Metric.ENERGY_USED.toString(month.energyUsed)}",
            challenges.getValue(Metric.ENERGY_USED.title)[0])
        assertEquals("${Metric.RALLY_QUALITY.toString(stats.avgRallyQuality)}/${Metric.RALLY_QUALITY.toString(month.rallyQuality)}",
            challenges.getValue(Metric.RALLY_QUALITY.title)[0])
        assertEquals("${Metric.LONGEST_RALLY_TIME.toString(stats.longestRallyByTime)}/${Metric.LONGEST_RALLY_TIME.toString(month.longestRallyByTime)}",
            challenges.getValue(Metric.LONGEST_RALLY_TIME.title)[0])
    }

    @Test
    fun aMonthsChallengesCarryOverToNewTargets() {
        val activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        val month = SQUASH.challengesRepository.challengesList[0]
        // the month is over
        month.targetDate.add(Calendar.MONTH, -1)

        val current = open(activity, R.id.challengesView, R.id.challengesTable)
        // Opening the screen inserts a new month at index 0 and moves the old month object to
        // index 1.
        assertSame(month, SQUASH.challengesRepository.challengesList[1])
        val next = SQUASH.challengesRepository.challengesList[0].target
        // a met target rises to the mean of 1.2 x achieved and the target; a missed one falls halfway to what was
        // achieved, not below the first month's full target (time on court: 200 minutes)
        val quality = (month.achieved.rallyQuality * 1.2f + month.target.rallyQuality) / 2
        assertEquals(quality, next.rallyQuality, 1e-4f)
        // Time on court was missed, and its floor is the first month's 200 minutes.
        assertEquals(Units.MINUTES.toBase(200f), next.timeOnCourt, 1e-4f)
        // The new month has achieved nothing yet, so the row reads zero over the raised target.
        assertEquals("${Metric.RALLY_QUALITY.toString(0f)}/${Metric.RALLY_QUALITY.toString(quality)}",
            current.getValue(Metric.RALLY_QUALITY.title)[0])

        // last month's tab shows what was achieved against its targets
        val tabs = activity.findViewById<TabLayout>(R.id.challengesTabs)
        tabs.selectTab(tabs.getTabAt(0))
        TestSupport.idle()
        val last = rows(activity.findViewById(R.id.challengesTable))
        assertEquals("${Metric.RALLY_QUALITY.toString(month.achieved.rallyQuality)}/${Metric.RALLY_QUALITY.toString(month.target.rallyQuality)}",
            last.getValue(Metric.RALLY_QUALITY.title)[0])
        // Last month's table has no month-elapsed row.
        assertEquals(null, last[Metric.MONTH_ELAPSED.title])

        // the new month is the current one after a restart
        TestSupport.restart()
        // The new month's target must have been stored, so it reloads equal after the restart.
        assertEquals(next, SQUASH.challengesRepository.challengesList[0].target)
    }

    /** Opens a drawer item from the feed and reads its table. */
    private fun open(activity: HostActivity, item: Int, table: Int): Map<String, List<String>> {
        // Drawer items are opened from the feed, so any other screen is left first.
        if (TestSupport.destination(activity) != R.id.feedFragment) activity.onBackPressed()
        TestSupport.idle()
        // Calls the activity's handler directly with the menu item instead of tapping the drawer.
        activity.onNavigationItemSelected(activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(item))
        TestSupport.idle()
        return rows(activity.findViewById(table))
    }

    /** The shown texts of each table row, keyed by its first (the title). */
    private fun rows(table: ViewGroup): Map<String, List<String>> =
        (0 until table.childCount).map { table.getChildAt(it) }.filter { it.visibility == View.VISIBLE }
            .map { row -> texts(row) }.associate { it[0] to it.drop(1) }

    /**
     * A depth-first walk: hidden views and everything under them are skipped, and views that are
     * neither groups nor text add nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
