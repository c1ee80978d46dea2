package uk.co.mivoza.squash.account

import uk.co.mivoza.squash.AppTestRunner
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.data.database.AppDatabase
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.network.AccountStatus
import uk.co.mivoza.squash.network.FirebaseInterface
import uk.co.mivoza.squash.network.FirestoreInterface
import uk.co.mivoza.squash.view.HostActivity

/** Register, sign in, back up and restore, delete: through the account screen opened from the drawer. */
@RunWith(AppTestRunner::class)
class AccountTest {
    /**
     * JUnit makes this folder fresh for each test and deletes it afterwards, so no cloud data or
     * accounts carry over from one test to the next.
     */
    @get:Rule
    val temp = TemporaryFolder()

    /**
     * The same credentials are used to register and then to sign in within a test. This password
     * has an upper-case letter, which the check at the first tap of registerThenSignIn requires.
     */
    private val email = "player@example.com"
    private val password = "Squash12"

    /**
     * AppTestRunner's lifecycle also sets these two properties for every test; for this class they
     * point at subfolders of the TemporaryFolder rule instead.
     */
    @Before
    fun cloud() {
        System.setProperty("firestore.dir", temp.newFolder("firestore").path)
        System.setProperty("firebase.auth.dir", temp.newFolder("auth").path)
    }

    /**
     * The signed-in user and appOwnerId are not reset by AppTestRunner's afterTest, so they are
     * cleared here. Without this, the next test would start signed in, or as the owner. The idle
     * lets the sign-out's follow-up work run before the folder properties are removed.
     */
    @After
    fun leave() {
        FirebaseAuth.getInstance().signOut()
        FirebaseInterface.appOwnerId = 0
        TestSupport.idle()
        System.clearProperty("firestore.dir")
        System.clearProperty("firebase.auth.dir")
    }

    @Test
    fun registerThenSignIn() {
        val activity = TestSupport.paired()
        openAccount(activity)
        // a screen left earlier is no longer updated
        val left = activity.findViewById<TextView>(R.id.label)
        activity.onBackPressed()
        TestSupport.idle()
        openAccount(activity)
        // a password without an upper-case letter is refused before any account is made
        tap(activity, R.id.registerButton, email, "squash12")
        assertFalse(FirebaseInterface.isSignedIn())
        assertEquals(activity.getString(R.string.ACCOUNT_password_verification),
            activity.findViewById<TextInputLayout>(R.id.passwordLayout).error)

        tap(activity, R.id.registerButton, email, password)
        assertEquals(AccountStatus.UNVERIFIED, FirebaseInterface.status)
        assertEquals(activity.getString(R.string.ACCOUNT_label_unverified), label(activity))
        assertTrue(FirebaseAuth.getSentMails().contains("verify $email"))

        // Signing out straight through FirebaseAuth, rather than through the screen, still turns
        // the label back to unknown once the looper has run.
        FirebaseAuth.getInstance().signOut()
        TestSupport.idle()
        assertEquals(activity.getString(R.string.ACCOUNT_label_unknown), label(activity))

        // A wrong password shows a toast that starts with "Sign in failed" and leaves the user
        // signed out.
        tap(activity, R.id.signInButton, email, "Wrong123")
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign in failed"))
        assertFalse(FirebaseInterface.isSignedIn())

        tap(activity, R.id.signInButton, email, password)
        assertEquals(email, FirebaseInterface.currentUser?.email)
        assertEquals(activity.getString(R.string.ACCOUNT_label_unverified), label(activity))
        assertEquals(activity.getString(R.string.ACCOUNT_label_unknown), left.text.toString())
    }

    @Test
    fun backupRestoredIntoFreshAppData() {
        var activity = TestSupport.paired()
        TestSupport.syncAll(activity)
        // Each card is recorded as "<class name> <uid>", so the equality check after the restore
        // compares the type, the uid and the order of every card.
        val cards = cards()
        assertTrue(cards.size >= 2)
        registerOwner(activity)

        // settings' back up now
        activity.onBackPressed()
        TestSupport.idle()
        drawer(activity, R.id.settingsLayout)
        // The backup row is on the settings pager's second page, index 1.
        activity.findViewById<ViewPager2>(R.id.settingsPager).currentItem = 1
        TestSupport.idle()
        activity.findViewById<android.view.View>(R.id.backupNowRow).performClick()
        confirm()
        val dao = AppDatabase.instance.systemDao
        // Idles until every row's backup status is 0. deleteAccount shows that rows marked for the
        // next backup read 1, so 0 here means the upload has finished.
        TestSupport.idleUntil { runBlocking { dao.getAllRowsBackupStatus() }.all { it == 0 } }

        // fresh app data: no sessions, no signed-in user, no owner id
        runBlocking { dao.deleteRowsByType(listOf(RowType.Match, RowType.Practice)) }
        // Together with the deleted session rows, this imitates fresh app data: no signed-in user
        // and no owner id.
        FirebaseAuth.getInstance().signOut()
        FirebaseInterface.appOwnerId = 0
        activity = TestSupport.restart()
        assertTrue(cards().isEmpty())

        openAccount(activity)
        tap(activity, R.id.signInButton, email, password)
        // Because appOwnerId was reset, signing in shows the browser label rather than the owner
        // label until the account is activated.
        assertEquals(activity.getString(R.string.ACCOUNT_label_browser), label(activity))
        activity.findViewById<android.view.View>(R.id.activateAccountButton).performClick()
        confirm()
        // The restore ends only when the feed holds the same card strings, in the same order, as
        // before the backup.
        TestSupport.idleUntil { cards() == cards }
        assertEquals(activity.getString(R.string.ACCOUNT_label_owner), label(activity))

        activity.onBackPressed()
        TestSupport.idle()
        assertEquals(R.id.feedFragment, TestSupport.destination(activity))
        assertEquals(cards.size, activity.findViewById<RecyclerView>(R.id.feed_recycler_view).adapter!!.itemCount)
    }

    @Test
    fun failedRestoreKeepsTheLocalRows() {
        TestSupport.paired(null)
        val dao = AppDatabase.instance.systemDao
        val local = runBlocking { dao.getRowsByType(RowType.values().toList()) }
        // two cloud documents that name the same row
        val cloud = FirebaseFirestore.getInstance().collection("users").document("?").collection("ownerData")
        // Two cloud documents, "7" and "07", hold the same row, so the restore meets a duplicate.
        listOf("7", "07").forEach { cloud.document(it).set(local.first().toDocument()) }
        var restored = false
        var crash: Throwable? = null
        val thread = Thread.currentThread()
        // Any exception that reaches this thread's uncaught handler during the restore is caught
        // in crash. The old handler is put back afterwards so later tests are not affected.
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crash = e }
        FirestoreInterface.restoreLocalDbFromCloud { restored = true }
        TestSupport.idle()
        thread.uncaughtExceptionHandler = handler
        assertNull(crash)
        // The completion callback must not run, and the local rows must stay equal to those read
        // before the restore.
        assertFalse(restored)
        assertEquals(local, runBlocking { dao.getRowsByType(RowType.values().toList()) })
    }

    @Test
    fun deleteAccount() {
        val activity = TestSupport.paired()
        registerOwner(activity)

        activity.findViewById<android.view.View>(R.id.deleteAccountButton).performClick()
        // The first dialog asks whether to delete the account; the second asks for the password.
        confirm()
        confirm("Wrong123")
        // A wrong password gives the "Invalid password." toast and leaves the user signed in.
        assertEquals("Invalid password.", ShadowToast.getTextOfLatestToast())
        assertTrue(FirebaseInterface.isSignedIn())

        activity.findViewById<android.view.View>(R.id.deleteAccountButton).performClick()
        confirm()
        confirm(password)
        TestSupport.idleUntil { !FirebaseInterface.isSignedIn() }
        TestSupport.idle()
        assertEquals("Account deleted.", ShadowToast.getTextOfLatestToast())
        assertEquals(activity.getString(R.string.ACCOUNT_label_unknown), label(activity))
        // the local rows are marked for the next backup, and the account is gone
        assertTrue(runBlocking { AppDatabase.instance.systemDao.getAllRowsBackupStatus() }.all { it == 1 })
        // The account no longer exists, so signing in with its old credentials fails.
        tap(activity, R.id.signInButton, email, password)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sign in failed"))
    }

    /** Registers from the account screen and follows the verification mail's link: the device owns the account. */
    private fun registerOwner(activity: HostActivity) {
        openAccount(activity)
        tap(activity, R.id.registerButton, email, password)
        FirebaseAuth.setEmailVerified(email, true)
        activity.findViewById<android.view.View>(R.id.refreshButton).performClick()
        TestSupport.idle()
        assertEquals(activity.getString(R.string.ACCOUNT_label_owner), label(activity))
    }

    private fun cards() = SQUASH.feedRepository.model.feed.map { "${it.javaClass.simpleName} ${it.uid}" }

    private fun drawer(activity: HostActivity, itemId: Int) {
        // performIdentifierAction runs the drawer item's action as a tap would, without opening
        // the drawer.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)
        TestSupport.idle()
    }

    private fun openAccount(activity: HostActivity) {
        drawer(activity, R.id.accountView)
        assertEquals(R.id.accountFragment, TestSupport.destination(activity))
    }

    private fun label(activity: HostActivity) = activity.findViewById<TextView>(R.id.label).text.toString()

    private fun tap(activity: HostActivity, buttonId: Int, email: String, password: String) {
        activity.findViewById<EditText>(R.id.emailEditText).setText(email)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<android.view.View>(buttonId).performClick()
        TestSupport.idle()
    }

    /** Confirms the dialog shown last, typing the password first when it asks for one. */
    private fun confirm(password: String? = null) {
        // The cast fails unless the newest dialog is an androidx AlertDialog. The !! fails if a
        // password is passed but the dialog has no password field.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        password?.let { dialog.findViewById<EditText>(R.id.passwordEditText)!!.setText(it) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
    }
}
