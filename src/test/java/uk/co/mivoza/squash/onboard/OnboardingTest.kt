/*
 * Robolectric tests, run under AppTestRunner, that drive first-time onboarding and later profile
 * editing through HostActivity as a user would. The helpers click a view, a toolbar menu item or a
 * dropdown row, and then call TestSupport.idle so that the next assertion reads the screen after
 * the step. After the UI steps, the tests check the current destination and the shared SQUASH and
 * APP state. One test checks these again on the activity that TestSupport.restart returns.
 */
package uk.co.mivoza.squash.onboard

import uk.co.mivoza.squash.AppTestRunner
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.view.HostActivity

@RunWith(AppTestRunner::class)
class OnboardingTest {
    /**
     * Clicks the view with this id in the current screen, then idles before the caller checks the
     * result.
     */
    private fun tap(activity: HostActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    private fun back(activity: HostActivity) {
        activity.onBackPressed()
        TestSupport.idle()
    }

    /** The toolbar's Next, as the screen shown offers it. */
    private fun next(activity: HostActivity) {
        // Asserting that Next is visible before firing it makes the test fail on a screen that
        // hides Next, instead of stepping past it through the menu.
        val menu = (activity.toolbarView as Toolbar).menu
        assertTrue(menu.findItem(R.id.action_ob_next).isVisible)
        menu.performIdentifierAction(R.id.action_ob_next, 0)
        TestSupport.idle()
    }

    /**
     * Calls the field's item-click listener directly, as if dropdown row position had been chosen,
     * with a null parent and an id of 0. This throws if the field has no listener set.
     */
    private fun pick(activity: HostActivity, id: Int, position: Int) =
        activity.findViewById<AutoCompleteTextView>(id).run { onItemClickListener.onItemClick(null, this, position, 0) }

    /**
     * The header later reads "Ann Lee", built from these two fields. Row 1 of the standard list is
     * picked, so that no required choice is left empty.
     */
    private fun names(activity: HostActivity) {
        activity.findViewById<TextView>(R.id.firstNameEditText).text = "Ann"
        activity.findViewById<TextView>(R.id.lastNameEditText).text = "Lee"
        pick(activity, R.id.standardEditText, 1)
    }

    /**
     * The player name shown in the first header view of the navigation drawer.
     */
    private fun headerName(activity: HostActivity) = activity.findViewById<NavigationView>(R.id.nav_view)
        .getHeaderView(0).findViewById<TextView>(R.id.profile_player_name).text.toString()

    /** The sensor setup's row button that offers Done, once setup has finished. */
    private fun doneButton(activity: HostActivity): View? {
        // Returns null while the setup table is not on screen, so idleUntil can poll this before
        // the setup screen exists.
        val table = activity.findViewById<ViewGroup>(R.id.table) ?: return null
        // Looks at each row's action button and takes the first one that is visible and shows the
        // Done text. Every row is expected to hold an actionButton.
        return (0 until table.childCount).map { table.getChildAt(it).findViewById<TextView>(R.id.actionButton) }
            .firstOrNull { it.visibility == View.VISIBLE && it.text == activity.getString(R.string.SETUP_action_done) }
    }

    @Test
    fun freshStartToFeed() {
        // A fresh launch must land on the first-start screen.
        val activity = TestSupport.launch()
        assertEquals(R.id.firstStartFragment, TestSupport.destination(activity))
        tap(activity, R.id.termsButton)
        assertEquals(R.id.termsFragment, TestSupport.destination(activity))
        // Back from the terms returns to first start, which holds getStartedButton.
        back(activity)
        tap(activity, R.id.getStartedButton)
        assertEquals(R.id.instructionsBaseFragmentOB, TestSupport.destination(activity))
        tap(activity, R.id.attachSensorButton)
        // The attach-sensor button opens an instruction page titled INST_01577_title. Back then
        // returns to the instructions, so that Next moves on to the account screen.
        assertEquals(activity.getString(R.string.INST_01577_title),
            activity.findViewById<TextView>(R.id.titleTextView).text)
        back(activity)
        next(activity)
        assertEquals(R.id.accountFragmentOB, TestSupport.destination(activity))
        next(activity)
        assertEquals(R.id.profileFragmentOB, TestSupport.destination(activity))
        names(activity)
        // Grants every permission in APP.permissionsRequired before the profile's Next, which is
        // asserted to lead to sensor setup.
        shadowOf(APP).grantPermissions(*APP.permissionsRequired)
        next(activity)
        assertEquals(R.id.setupSensorFragment, TestSupport.destination(activity))
        // Polls until a visible Done row appears, so the !! on the next line holds.
        TestSupport.idleUntil { doneButton(activity) != null }
        doneButton(activity)!!.performClick()
        TestSupport.idle()
        assertEquals(R.id.feedFragment, TestSupport.destination(activity))
        assertFalse(SQUASH.isOnboarding)
        assertEquals("Ann Lee", headerName(activity))
        // The restarted activity opening on the feed shows that finished onboarding is kept across
        // a start, along with the sensor serial checked below.
        assertEquals(R.id.feedFragment, TestSupport.destination(TestSupport.restart()))
        assertEquals("10001", SQUASH.sensor.serialNumber)
    }

    @Test
    fun profileFromDrawer() {
        // A stored profile without a birth year: the profile must not be left until one is chosen.
        // Its height and weight are the sliders' first values.
        SQUASH.playerRepository.update(SQUASH.player.copy(yearOfBirth = 0, height = 1.0f, weight = 20))
        // Opens the profile from the drawer header's profile button rather than through
        // onboarding.
        val activity = TestSupport.paired(null)
        activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
            .findViewById<View>(R.id.profile_button).performClick()
        TestSupport.idle()
        assertEquals(R.id.profileFragment, TestSupport.destination(activity))
        names(activity)
        // Back with no birth year stays on the profile and sets the year field's error to "Please
        // choose".
        back(activity)
        assertEquals(R.id.profileFragment, TestSupport.destination(activity))
        assertEquals("Please choose", activity.findViewById<TextInputLayout>(R.id.yearLayout).error)
        // Year is read back from the field after picking row 50, so the test does not depend on
        // which year the list starts at.
        pick(activity, R.id.yearEditText, 50)
        val year = activity.findViewById<TextView>(R.id.yearEditText).text.toString().toInt()
        // With a year chosen, back now leaves to the feed and the profile is stored.
        back(activity)
        assertEquals(R.id.feedFragment, TestSupport.destination(activity))
        assertEquals("Ann Lee", headerName(activity))
        assertEquals(year, SQUASH.player.yearOfBirth)
        // Height and weight, untouched by the visit, keep the values stored at the start. Weight
        // is turned into a Float so that both fit one list comparison.
        assertEquals(listOf(1.0f, 20f), listOf(SQUASH.player.height, SQUASH.player.weight.toFloat()))
    }
}
