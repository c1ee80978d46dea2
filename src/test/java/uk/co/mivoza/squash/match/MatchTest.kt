/*
 * These tests cover the match screen reached from a synced feed. openMatch syncs and taps the
 * first Match card, and page scrolls a ViewPager2 and finds the page fragment by its "f" tag. The
 * tests check the fitness and skill dials, every metric page, the compare-to choice with and
 * without an account, and the tactics court. The After hook signs out and clears the Firebase
 * properties only when a test has set them.
 */
package uk.co.mivoza.squash.match

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.mivoza.squash.AppTestRunner
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.ShotDistribution
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.network.FirebaseInterface
import uk.co.mivoza.squash.support.types.MetricGroup
import uk.co.mivoza.squash.support.types.ReferenceMatches
import uk.co.mivoza.squash.support.units.Units
import uk.co.mivoza.squash.view.HostActivity

/** A match synced from the stand-in sensor, opened from its feed card: stats tabs, metric pages, tactics. */
@RunWith(AppTestRunner::class)
class MatchTest {
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * The k-th dial shows the k-th quantity from statsFor; the loops below expect six quantities
     * per group.
     */
    private val dials = listOf(R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6)

    @After
    fun leave() {
        // This runs only when a test has set the auth directory property, as the compare test
        // does; resetting appOwnerId and clearing the properties keeps later tests signed out.
        if (System.getProperty("firebase.auth.dir") != null) {
            FirebaseAuth.getInstance().signOut()
            FirebaseInterface.appOwnerId = 0
            TestSupport.idle()
            System.clearProperty("firestore.dir")
            System.clearProperty("firebase.auth.dir")
        }
    }

    @Test
    fun syncedMatchShowsItsFiguresOnTheStatsTabsAndEveryMetricPage() {
        val (activity, match) = openMatch()
        // Tab 0 is fitness and tab 1 is skill; the index is also the pager position.
        listOf(MetricGroup.FITNESS, MetricGroup.SKILL).forEachIndexed { tab, group ->
            val qtys = match.statsFor(group)
            val stats = page(activity, R.id.matchPager, tab).requireView()
            qtys.forEachIndexed { k, qty ->
                val dial = stats.findViewById<View>(dials[k])
                assertEquals(qty.metric.title, text(dial, R.id.title))
                assertEquals(qty.toString(), text(dial, R.id.value))
                assertEquals(Units.PERCENTILE.toString(qty.percentileStandard().toFloat(), 0), text(dial, R.id.percentile))
            }
            // the last dial opens the metric pager on its own page; the other pages are swiped to
            stats.findViewById<View>(dials[5]).performClick()
            TestSupport.idle()
            assertEquals(R.id.metricFragment, TestSupport.destination(activity))
            // Tapping dial 5 must land the metric pager on page 5.
            assertEquals(5, TestSupport.current(activity).requireView().findViewById<ViewPager2>(R.id.metricViewPager).currentItem)
            // The walk starts at page 5, which is already shown, then visits 0 through 4.
            for (k in listOf(5, 0, 1, 2, 3, 4)) {
                val view = page(activity, R.id.metricViewPager, k).requireView()
                assertEquals(qtys[k].metric.title, text(view, R.id.textViewMetricName))
                assertTrue(text(view, R.id.textViewMetricValue).startsWith("${qtys[k]} "))
                // the scale starts at the 10th percentile of all players
                assertEquals(qtys[k].metric.toString(qtys[k].metric.stats!!.percentiles[10]), text(view, R.id.numL))
                val chart = listOf(R.id.pieChartView, R.id.lineChartView, R.id.barChartView)
                    .map { view.findViewById<Chart<*>>(it) }.single { it.visibility == View.VISIBLE }
                assertTrue(chart.data.dataSets.any { (it as DataSet<*>).entries.isNotEmpty() })
                // shots and rallies per game add up to the match's
                if (group == MetricGroup.FITNESS && k < 2)
                    // The slices are summed as Double, then compared as Float within 0.01.
                    assertEquals(qtys[k].value, ((chart.data as PieData).dataSets[0] as PieDataSet).entries.sumOf { it.y.toDouble() }.toFloat(), 0.01f)
            }
            // Back returns to the match screen before the next group's tab is read.
            activity.onBackPressed()
            TestSupport.idle()
        }
    }

    @Test
    fun compareToNeedsAnAccountThenRanksAgainstMyMatches() {
        val (activity, match) = openMatch()
        shadowOf(activity).clickMenuItem(R.id.action_compare_to)
        TestSupport.idle()
        // signed out, only an alert
        assertEquals(activity.getString(R.string.MATCH_compare_off_line),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())

        System.setProperty("firestore.dir", temp.newFolder("firestore").path)
        System.setProperty("firebase.auth.dir", temp.newFolder("auth").path)
        // The account is created against the local auth folder; idling lets sign-in finish before
        // the menu is opened again.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("player@example.com", "Squash12")
        TestSupport.idle()
        shadowOf(activity).clickMenuItem(R.id.action_compare_to)
        TestSupport.idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The first list item sets the comparison to MINE.
        list.performItemClick(list.getChildAt(0), 0, 0)
        TestSupport.idle()
        assertEquals(ReferenceMatches.MINE, SQUASH.settings.compareTo)
        val mine = SQUASH.feedRepository.model.feed.filterIsInstance<Match>()
        val stats = page(activity, R.id.matchPager, 0).requireView()
        match.statsFor(MetricGroup.FITNESS).forEachIndexed { k, qty ->
            assertEquals(Units.PERCENTILE.toString(qty.percentilePersonal(mine).toFloat(), 0),
                text(stats.findViewById(dials[k]), R.id.percentile))
        }
    }

    @Test
    fun tacticsOfOneQuadrant() {
        val (activity, match) = openMatch()
        val won = match.requireStats.winnersByHandType
        val lost = match.requireStats.losersByHandType
        val view = page(activity, R.id.matchPager, 2).requireView()
        // whole court: the left side is a right-handed player's backhand
        val left = ((won.left + lost.left) / (won.total + lost.total).toFloat() * 100).toInt()
        assertEquals(activity.getString(R.string.MATCH_bh, left), text(view, R.id.shotLeftTextView))

        view.findViewById<View>(R.id.courtBackLeftQuadrant).performClick()
        TestSupport.idle()
        assertEquals("Backhand long", text(view, R.id.title))
        val here = won.backLeft + lost.backLeft
        // For example won.backLeft 6, lost.backLeft 4 and won.total 30: here is 10, so the
        // quadrant shows 60 won and the winners bar 20.
        assertEquals(activity.getString(R.string.MATCH_won, (won.backLeft / here.toFloat() * 100).toInt()), text(view, R.id.shotLeftTextView))
        assertEquals(activity.getString(R.string.MATCH_won, (won.backLeft / won.total.toFloat() * 100).toInt()), text(view, R.id.winLeftTextView))
        assertEquals(activity.getString(R.string.MATCH_lost, (lost.backLeft / lost.total.toFloat() * 100).toInt()), text(view, R.id.loseLeftTextView))
        assertEquals(activity.getString(R.string.MATCH_ends, (here / (won.total + lost.total).toFloat() * 100).toInt()), text(view, R.id.endLeftTextView))

        // a second tap goes back to the whole court
        view.findViewById<View>(R.id.courtBackLeftQuadrant).performClick()
        TestSupport.idle()
        assertEquals(activity.getString(R.string.MATCH_allShots), text(view, R.id.title))
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.loseLayout).visibility)

        // with no winners a quadrant hides the winners bar; the whole court shows it again
        match.requireStats.winnersByHandType = ShotDistribution()
        view.findViewById<View>(R.id.courtBackLeftQuadrant).performClick()
        TestSupport.idle()
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.winLayout).visibility)
        view.findViewById<View>(R.id.courtBackLeftQuadrant).performClick()
        TestSupport.idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.winLayout).visibility)
    }

    /** Syncs the stand-in sensor from the feed and taps the match card. */
    private fun openMatch(): Pair<HostActivity, Match> {
        val activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        val feed = SQUASH.feedRepository.model.feed
        // The recycler position is taken to equal the feed index.
        val i = feed.indexOfFirst { it is Match }
        activity.findViewById<RecyclerView>(R.id.feed_recycler_view).findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        TestSupport.idle()
        assertEquals(R.id.matchFragment, TestSupport.destination(activity))
        return activity to feed[i] as Match
    }

    /** Scrolls the shown screen's pager to a page and returns that page. */
    private fun page(activity: HostActivity, pagerId: Int, position: Int): Fragment {
        val host = TestSupport.current(activity)
        // currentItem is set directly; idling lets the pager create the page fragment before it is
        // looked up by tag.
        host.requireView().findViewById<ViewPager2>(pagerId).currentItem = position
        TestSupport.idle()
        return host.childFragmentManager.findFragmentByTag("f$position")!!
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
