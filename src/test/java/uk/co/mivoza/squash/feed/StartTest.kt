/*
 * These tests check which screen the host activity shows on launch and where the drawer leads.
 * With nothing stored it opens onboarding, with a saved player and a sync it opens the feed, and
 * with a stored row that fails to load it opens the fatal error screen. Each test builds state
 * through TestSupport and the shared SQUASH model, then launches or restarts the activity. It then
 * reads the navigation destination and the inflated views.
 */
package uk.co.mivoza.squash.feed

import uk.co.mivoza.squash.AppTestRunner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.data.database.AppDatabase
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.data.database.SystemEntry
import uk.co.mivoza.squash.model.SQUASH

@RunWith(AppTestRunner::class)
class StartTest {
    @Test
    fun freshStartOpensOnboarding() {
        val activity = TestSupport.launch()
        assertEquals(R.id.firstStartFragment, TestSupport.destination(activity))
    }

    @Test
    fun storedPlayerAndSensorOpenTheFeedWithItsCards() {
        // The player is saved before the sync and restart, so the drawer header built at restart
        // joins first and last name into "Ann Lee".
        SQUASH.playerRepository.update(SQUASH.player.copy(firstName = "Ann", lastName = "Lee"))
        TestSupport.syncAll(TestSupport.paired())
        val activity = TestSupport.restart()
        assertEquals(R.id.feedFragment, TestSupport.destination(activity))
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Ann Lee", header.findViewById<TextView>(R.id.profile_player_name).text.toString())
        val feed = activity.findViewById<RecyclerView>(R.id.feed_recycler_view)
        // Reads the title of every card the adapter holds; findViewHolderForAdapterPosition
        // returns null for a position that is not bound, so the !! throws unless every card is
        // laid out.
        val titles = (0 until feed.adapter!!.itemCount).map {
            feed.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title_mtv).text.toString()
        }
        // The order matters: the practice card must come before the match card, with exactly these
        // titles.
        assertEquals(listOf("Practice 1", "Match 0"), titles)
    }

    @Test
    fun failedLoadOpensFatalError() {
        TestSupport.paired()
        // "{" is not valid JSON, so this Match row cannot be parsed when the feed loads at
        // restart; the test expects that to route to the fatal error screen with the database
        // message.
        runBlocking { AppDatabase.instance.systemDao.insertRow(SystemEntry("{", 2, RowType.Match)) }
        val activity = TestSupport.restart()
        assertEquals(R.id.fatalErrorFragment, TestSupport.destination(activity))
        assertEquals(activity.getString(R.string.FATAL_database),
            activity.findViewById<TextView>(R.id.error_message_tv).text.toString())
    }

    @Test
    fun drawerItemAndProfileButtonOpenTheirScreens() {
        val activity = TestSupport.paired(null)
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        nav.menu.performIdentifierAction(R.id.PBsView, 0)
        TestSupport.idle()
        assertEquals(R.id.PBFragment, TestSupport.destination(activity))
        // Back leaves the personal bests screen before the header's profile button is tapped.
        activity.onBackPressedDispatcher.onBackPressed()
        TestSupport.idle()
        nav.getHeaderView(0).findViewById<android.view.View>(R.id.profile_button).performClick()
        TestSupport.idle()
        assertEquals(R.id.profileFragment, TestSupport.destination(activity))
    }
}
