/*
 * Drives the feed cards' popup menus on the state that pairing and a full sync leave behind: the
 * practice card at position 0 and the match card at position 1. cardMenu finds the card's view
 * holder, taps its more button, passes the chosen item to the newest popup's listener, and can
 * accept a confirmation dialog. Each test then checks the screen, the model in
 * SQUASH.feedRepository, and, after TestSupport.restart, what is read back from the database. The
 * last test seeds matches directly and checks the retention period that the app's start applies.
 */
package uk.co.mivoza.squash.feed

import uk.co.mivoza.squash.AppTestRunner
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.MatchNotes
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.types.MatchScore
import uk.co.mivoza.squash.support.types.MatchType
import uk.co.mivoza.squash.view.HostActivity
import uk.co.mivoza.squash.view.settings.RetentionPeriod
import java.util.Calendar

/** The feed cards' menu items (feed after sync all: 0 = Practice 1, 1 = Match 0), and retention at start. */
@RunWith(AppTestRunner::class)
class CardTest {
    private fun synced() = TestSupport.paired().also { TestSupport.syncAll(it) }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, and
     * the !! then fails.
     */
    private fun card(activity: HostActivity, position: Int) =
        activity.findViewById<RecyclerView>(R.id.feed_recycler_view).findViewHolderForAdapterPosition(position)!!.itemView

    private fun title(activity: HostActivity, position: Int) =
        card(activity, position).findViewById<TextView>(R.id.title_mtv).text.toString()

    /** Taps the card's menu button and picks the item; a confirmation, if any, is accepted. */
    private fun cardMenu(activity: HostActivity, position: Int, itemId: Int, confirm: Boolean = false) {
        // The popup is never shown. The newest one is fetched from Robolectric, and its listener
        // is called with the item, as a tap would call it.
        card(activity, position).findViewById<android.view.View>(R.id.more_iv).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        TestSupport.idle()
        if (confirm) {
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            TestSupport.idle()
        }
    }

    private fun type(activity: HostActivity, id: Int, text: String) =
        activity.findViewById<EditText>(id).setText(text)

    private fun back(activity: HostActivity) {
        // Going back through the dispatcher runs the screen's registered back callbacks, as the
        // system back key would.
        activity.onBackPressedDispatcher.onBackPressed()
        TestSupport.idle()
    }

    @Test
    fun editsAreSavedAndReadBackAfterRestart() {
        var activity = synced()
        // Position 1 is the match card, so Edit opens editMatchFragment; at position 0 it opens
        // editPracticeFragment.
        cardMenu(activity, 1, R.id.card_action_edit)
        assertEquals(R.id.editMatchFragment, TestSupport.destination(activity))
        type(activity, R.id.opponent_actv, "Jo")
        type(activity, R.id.locn_actv, "Court 2")
        type(activity, R.id.event_actv, "Cup")
        type(activity, R.id.comments_tiet, "Close")
        activity.findViewById<TextView>(R.id.score_mtv).performClick()
        val score = ShadowAlertDialog.getLatestAlertDialog()
        // The score fields are filled and the dialog is dismissed rather than confirmed. The
        // expected MatchScore(3, 1) shows that the values are taken anyway.
        score.findViewById<EditText>(R.id.score_mine_tiet).setText("3")
        score.findViewById<EditText>(R.id.score_theirs_tiet).setText("1")
        score.dismiss()
        TestSupport.idle()
        activity.findViewById<TextView>(R.id.match_type_mtv).performClick()
        // The list is clicked by MatchType.CLUB.ordinal, which assumes the dialog lists the types
        // in declaration order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(MatchType.CLUB.ordinal)
        back(activity)
        cardMenu(activity, 0, R.id.card_action_edit)
        assertEquals(R.id.editPracticeFragment, TestSupport.destination(activity))
        type(activity, R.id.title_tiet, "Drills")
        back(activity)
        // After going back, the match card's title shows the opponent and the practice card shows
        // its own title.
        assertEquals(listOf("Drills", "Jo"), listOf(title(activity, 0), title(activity, 1)))

        activity = TestSupport.restart()
        assertEquals(listOf("Drills", "Jo"), listOf(title(activity, 0), title(activity, 1)))
        // Every field typed above, plus the score and the type, must come back from the database
        // after the restart.
        assertEquals(MatchNotes("Jo", MatchScore(3, 1), MatchType.CLUB, "Court 2", "Close", "Cup"),
            (SQUASH.feedRepository.model.feed[1] as Match).notes)
        // the next edit suggests the notes of earlier matches
        cardMenu(activity, 1, R.id.card_action_edit)
        // The location field's suggestions start with the location saved by the earlier edit.
        assertEquals("Court 2", activity.findViewById<android.widget.AutoCompleteTextView>(R.id.locn_actv).adapter.getItem(0))
    }

    @Test
    fun shareHandsTheCardPictureToAShareIntent() {
        val activity = synced()
        cardMenu(activity, 1, R.id.card_action_share)
        // Share starts a chooser that wraps an ACTION_SEND intent. Its stream uri comes from the
        // app's file provider and names a non-empty image in the external cache folder.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("co.uk.mivoza.file_provider", uri.authority)
        assertTrue(java.io.File(activity.externalCacheDir, uri.lastPathSegment!!).length() > 0)
    }

    @Test
    fun convertReplacesTheCardInFeedAndDatabase() {
        var activity = synced()
        // The match's uid is kept so the check after the restart can show that the practice
        // replaced it.
        val uid = SQUASH.feedRepository.model.feed[1].uid
        cardMenu(activity, 1, R.id.card_action_convert, confirm = true)
        assertEquals("Practice 0", title(activity, 1))

        activity = TestSupport.restart()
        val practice = SQUASH.feedRepository.model.feed[1] as Practice
        // The feed still has two cards, and the practice keeps the match's uid, so convert
        // replaces the card rather than adding one.
        assertEquals(listOf(2, uid), listOf(SQUASH.feedRepository.model.feed.size, practice.uid))
        cardMenu(activity, 1, R.id.card_action_convert, confirm = true)
        activity = TestSupport.restart()
        // Converting back turns the practice into a match whose opponent, and therefore card
        // title, is "Match 0".
        assertEquals("Match 0", (SQUASH.feedRepository.model.feed[1] as Match).notes.opponent)
        assertEquals("Match 0", title(activity, 1))
        // an opponent's name is no title: it is kept as it is
        assertEquals("Ann Matchett", MatchNotes("Ann Matchett").toPracticeNotes().title)
    }

    @Test
    fun deletedCardStaysGoneAfterRestart() {
        var activity = synced()
        val match = SQUASH.feedRepository.model.feed[1]
        cardMenu(activity, 1, R.id.card_action_delete, confirm = true)
        // After the confirmed delete, only the practice card is left.
        assertEquals(listOf("Practice 1"), SQUASH.feedRepository.model.feed.map { (it as Practice).notes.title })

        activity = TestSupport.restart()
        // The restart must load without a fatal exception and land on the feed.
        assertEquals(null, APP.fatalException)
        assertEquals(R.id.feedFragment, TestSupport.destination(activity))
        assertEquals(listOf("Practice 1"), SQUASH.feedRepository.model.feed.map { (it as Practice).notes.title })
        // a late write-back of the deleted card leaves the feed as it is
        SQUASH.feedRepository.update(match)
        assertEquals(listOf("Practice 1"), SQUASH.feedRepository.model.feed.map { (it as Practice).notes.title })
    }

    @Test
    fun sessionsOlderThanTheRetentionPeriodAreArchivedAtStart() {
        TestSupport.paired(null)
        // Two months back, which is past the one-month retention. Sessions 1 and 2 are given this
        // date, while session 3 keeps the current time.
        val old = Calendar.getInstance().apply { add(Calendar.MONTH, -2) }
        listOf(Match(1).copy(playedAt = old), Match(2).copy(playedAt = old), Match(3))
            .forEach { SQUASH.feedRepository.add(it) }
        SQUASH.settings.sessionRetentionPeriod = RetentionPeriod.OneMonth.retention
        SQUASH.settingsRepository.update(SQUASH.settings)
        // The idle lets the settings write land before the new start reads it.
        TestSupport.idle()

        APP.onCreate()  // a new process: the app's own start applies the retention period
        TestSupport.launch()
        // The app's start leaves only session 3, and the second restart shows that the older
        // sessions are not loaded again.
        assertEquals(listOf(3), SQUASH.feedRepository.model.feed.map { (it as Match).sessionId })
        TestSupport.restart()
        assertEquals(listOf(3), SQUASH.feedRepository.model.feed.map { (it as Match).sessionId })
    }
}
