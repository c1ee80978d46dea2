/*
 * These tests drive live practice mode end to end. A session is started from the feed's sensor
 * menu, and recorded impacts are pushed through StandInSensor one at a time. The screens, the live
 * shot set and the spoken feedback are then checked against a MutableShotSet built from the same
 * JSON. setUp binds a real AudioService instance to the app so AudioController can reach it, and
 * unbindAudio releases it after each test. Most tests end with stopLive, so no sensor action is
 * left running.
 */
package uk.co.mivoza.squash.live

import uk.co.mivoza.squash.AppTestRunner
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.util.JsonReader
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.RadarChart
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.MutableShotSet
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.sensor.StandInSensor
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.domain.SwingPhase
import uk.co.mivoza.squash.support.types.TaskState
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units
import uk.co.mivoza.squash.tasks.AudioController
import uk.co.mivoza.squash.tasks.AudioService
import uk.co.mivoza.squash.tasks.SensorController
import uk.co.mivoza.squash.view.HostActivity
import java.io.StringReader
import java.util.Locale

@RunWith(AppTestRunner::class)
class LiveTest {

    /** Ten impacts of the practice in flash.json (session 1), streamed as the sensor would. */
    private val impacts = JSONObject(TestSupport.flash.readText()).getJSONArray("impactData").let { a ->
        (287 until 297).map { a.getJSONObject(it).toString() }
    }

    @get:Rule val temp = TemporaryFolder()
    private lateinit var tts: TextToSpeech

    @Before
    fun setUp() {
        // The directories named by these properties point at fresh temporary folders, so each test
        // starts from empty ones.
        System.setProperty("firestore.dir", temp.newFolder().path)
        System.setProperty("firebase.auth.dir", temp.newFolder().path)
        // The audio service as the system would bind it.
        val service = Robolectric.buildService(AudioService::class.java).create().get()
        // Taken right after the service is created, so this is the TextToSpeech made during
        // create; tests drive its init listener and read what it last spoke.
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        // Binding AudioService by its component name now hands back this service's binder, so the
        // app's bind call connects inside the test.
        shadowOf(APP).setComponentNameAndServiceForBindService(ComponentName(APP, AudioService::class.java),
            service.onBind(Intent(APP, AudioService::class.java)))
    }

    @After
    fun unbindAudio() = AudioController.unbind()

    /**
     * Read anew on each use, so after a restart it sees the reloaded feed rather than an old
     * object.
     */
    private val livePractice get() = SQUASH.feedRepository.model.feed[0] as Practice

    private fun text(activity: HostActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Live practice from the feed's sensor menu, then its card, then play: the live set's screen. */
    private fun startLive(): HostActivity {
        val activity = TestSupport.paired()
        TestSupport.sensorMenu(activity, R.id.sensor_action_live)
        // Polls until the live action's task is READY, then drains pending work, so the card at
        // position 0 is bound before it is clicked.
        TestSupport.idleUntil { SensorController.liveAction?.task?.taskState == TaskState.READY }
        TestSupport.idle()
        activity.findViewById<RecyclerView>(R.id.feed_recycler_view).findViewHolderForAdapterPosition(0)!!
            .itemView.performClick()
        TestSupport.idle()
        activity.findViewById<View>(R.id.play_action_button).performClick()
        TestSupport.idle()
        return activity
    }

    /**
     * Idling after each impact lets the app handle it before the next arrives, so assertions after
     * the loop see every shot.
     */
    private fun stream(list: List<String> = impacts) = list.forEach {
        StandInSensor.current.feedImpact(it)
        TestSupport.idle()
    }

    private fun stopLive() {
        // Cancels the sensor action and waits until none is left, so a later test or restart does
        // not find one still running.
        SensorController.cancelAction()
        TestSupport.idleUntil { SensorController.sensorAction == null }
    }

    /** The same impacts read from their JSON into a set of the same class and player. */
    private fun expectedSet(list: List<String> = impacts) =
        livePractice.getLiveShotSet()!!.let { MutableShotSet(it.shotClass, it.proPlayer, null, "") }.also { set ->
            list.forEach { set.addShot(ImpactData(JsonReader(StringReader(it)))) }
        }

    @Test
    fun liveSetRatesStreamedImpacts() {
        val activity = startLive()
        stream()
        val live = livePractice.getLiveShotSet()!!
        val expected = expectedSet()
        assertEquals(10, live.numShots)
        // The 1e-6 tolerance absorbs float rounding between the two sets' calculations.
        assertEquals(expected.con, live.con, 1e-6f)
        assertEquals("10", text(activity, R.id.liveModeNumShots))
        assertEquals(Metric.RATING.toString(expected.getLatestRating()!!, NameLength.SHORT), text(activity, R.id.liveModeAcc))
        assertEquals(Metric.CONSISTENCY.toString(expected.con, NameLength.SHORT), text(activity, R.id.liveModeCon))

        // Delete last shot, then done: the set is kept and a new empty live set takes the impacts.
        activity.findViewById<View>(R.id.deleteButton).performClick()
        // The reference set drops its last shot too, keeping it in step with the live set's nine
        // shots.
        expected.deleteShot()
        assertEquals(9, live.numShots)
        assertEquals(Metric.CONSISTENCY.toString(expected.con, NameLength.SHORT), text(activity, R.id.liveModeCon))
        activity.findViewById<View>(R.id.doneButton).performClick()
        TestSupport.idle()
        assertEquals("0", text(activity, R.id.liveModeNumShots))
        // After done, the current group holds the new empty set first and the kept nine-shot set
        // after it.
        assertEquals(listOf(0, 9), (livePractice.currGroup as SingleShotGroup).subItems.map { it.numShots })
        stopLive()
    }

    @Test
    fun liveScreensShowTheSet() {
        val activity = startLive()
        stream()
        val set = livePractice.getLiveShotSet()!!
        val content = TestSupport.current(activity)
        val tabs = activity.findViewById<TabLayout>(R.id.liveTabs)
        // The tab texts are compared in order, so reordering the live tabs breaks this test.
        assertEquals(listOf("SETUP", "RADAR", "GRAPH", "VALUE", "NOTES"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        fun page(i: Int): View {
            tabs.getTabAt(i)!!.select()
            TestSupport.idle()
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id,
            // which here equals the position.
            return content.childFragmentManager.findFragmentByTag("f$i")!!.requireView()
        }
        // This is the first radar metric that is also among the set's swing metrics; every chart
        // and factor check below uses it.
        val stat = SQUASH.settings.radarMetrics.filter(set.swingMetrics).first()
        // setup: its SHOTS tab shows the live set's hand
        page(0).findViewById<TabLayout>(R.id.liveTabs).getTabAt(1)!!.select()
        TestSupport.idle()
        assertEquals(set.shotClass.hand.toString(), text(activity, R.id.liveModeHand))
        // radar: the target, the icons and one line a shot
        assertEquals(12, page(1).findViewById<RadarChart>(R.id.radarChart).data.dataSets.size)
        // the average, then all shots again: the chart turns to pick a metric again
        repeat(2) { page(1).findViewById<View>(R.id.liveModeRadarButton).performClick(); TestSupport.idle() }
        assertTrue(page(1).findViewById<RadarChart>(R.id.radarChart).isEnabled)
        val bars = page(2).findViewById<CombinedChart>(R.id.chartView).data.barData.dataSets[0].entries
        // One bar per shot in order, each the set's stored value converted from base units to the
        // stat's display unit.
        assertEquals(set.getValues(stat).map { stat.unit.fromBase(it) }, bars.map { it.y })
        assertEquals(stat.toString(set.getLatestValue(stat)),
            page(3).findViewById<TextView>(R.id.liveModeBigNumberTextView).text.toString())
        assertEquals(set.title, page(4).findViewById<TextView>(R.id.liveNotesTitle).text.toString())

        // swing factors: the factor of the chosen stat, taken off the radar and put back
        activity.findViewById<View>(R.id.infoButton).performClick()
        TestSupport.idle()
        // The swing factors screen is whichever child fragment of the current screen is resumed.
        val swingPage = TestSupport.current(activity).childFragmentManager.fragments.first(Fragment::isResumed).requireView()
        assertEquals(APP.getString(R.string.SWING_value, stat.toString(set.getMedian(stat)),
            stat.toString(set.target!!.getMedian(stat)), stat.unit.getName(NameLength.MED)),
            swingPage.findViewById<TextView>(R.id.textViewFactorValue).text.toString())
        // The button toggles the stat in the set's own radar metrics, so the first tap removes it
        // and the second restores it.
        swingPage.findViewById<View>(R.id.inRadarButton).performClick()
        assertFalse(set.radarMetrics.contains(stat))
        swingPage.findViewById<View>(R.id.inRadarButton).performClick()
        assertTrue(set.radarMetrics.contains(stat))

        // phases, then back to the set and its video
        swingPage.findViewById<View>(R.id.phaseButton).performClick()
        TestSupport.idle()
        val phasePage = TestSupport.current(activity).childFragmentManager.fragments.first(Fragment::isResumed).requireView()
        assertEquals(SwingPhase.containing(stat)!!.title, phasePage.findViewById<TextView>(R.id.textViewHeading).text.toString())
        // Two backs leave the phase screen and the swing factors screen, returning to the set,
        // where the video button is.
        activity.onBackPressed(); TestSupport.idle()
        activity.onBackPressed(); TestSupport.idle()
        activity.findViewById<View>(R.id.videoButton).performClick()
        TestSupport.idle()
        // The path must end in the raw resource named by the shot class's video filename.
        assertTrue(shadowOf(activity.findViewById<VideoView>(R.id.videoView)).videoPath.endsWith("/raw/${set.shotClass.videoFilename}"))
        activity.findViewById<View>(R.id.videoDoneButton).performClick()
        TestSupport.idle()
        assertEquals(R.id.liveContentFragment, TestSupport.destination(activity))
        stopLive()
    }

    @Test
    fun guidedGoalAdvances() {
        val activity = startLive()
        // the setup tab's GUIDED tab
        TestSupport.current(activity).childFragmentManager.findFragmentByTag("f0")!!.requireView()
            .findViewById<TabLayout>(R.id.liveTabs).getTabAt(0)!!.select()
        TestSupport.idle()
        assertEquals("Start Your Session", text(activity, R.id.textViewTitle))
        activity.findViewById<View>(R.id.nextButton).performClick()
        TestSupport.idle()
        // the first shot class of the player's performance gets a group and a baseline set
        assertEquals("Shot Baseline", text(activity, R.id.textViewTitle))
        // The group's shot class must be the first entry of the player's sorted shot performance.
        assertEquals(SQUASH.playerPerformance.sortedShotPerformance[0].shotClass, (livePractice.currGroup as SingleShotGroup).shotClass)
        stream()
        activity.findViewById<View>(R.id.doneButton).performClick()
        TestSupport.idle()
        assertEquals("Improve your Stats", text(activity, R.id.textViewTitle))
        // The baseline set is the group's last sub item, titled with the LIVE_baseline string.
        assertEquals(APP.getString(R.string.LIVE_baseline), (livePractice.currGroup.subItems.last() as MutableShotSet).title)
        stopLive()
    }

    @Test
    fun practiceReloadsAfterRestart() {
        var activity = startLive()
        stream()
        val expected = expectedSet()
        // Two backs return to the feed, where the sensor menu lives.
        activity.onBackPressed(); TestSupport.idle()
        activity.onBackPressed(); TestSupport.idle()
        TestSupport.sensorMenu(activity, R.id.sensor_action_split_live)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idleUntil { SensorController.sensorAction == null }
        // After the split, the last command sent to the sensor must be 'e'.
        assertEquals('e', StandInSensor.current.commands.last())

        // The restart reloads the practice from storage; the ten shots and their rating and
        // consistency must survive it.
        activity = TestSupport.restart()
        val set = livePractice.getLiveShotSet()!!
        assertEquals(10, set.numShots)
        assertEquals(expected.rating()!!, set.rating()!!, 1e-6f)
        assertEquals(expected.con, set.con, 1e-6f)
        // the stored practice opens: card, its group expanded, its set
        activity.findViewById<RecyclerView>(R.id.feed_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.idle()
        val list = activity.findViewById<RecyclerView>(R.id.list_recycler_view)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        TestSupport.idle()
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestSupport.idle()
        assertEquals("10", text(activity, R.id.liveModeNumShots))
        assertEquals(Metric.RATING.toString(expected.rating()!!, NameLength.SHORT), text(activity, R.id.liveModeAcc))
    }

    @Test
    fun audioTypeSpeaksShot() {
        // The language is made available and init reports success before the session starts, so
        // speech is ready when shots arrive.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault())
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        val activity = startLive()
        shadowOf(activity).clickMenuItem(R.id.audio_rating)
        stream(impacts.take(2))
        // Only two impacts are streamed, so the spoken text must match the rating after the second
        // one.
        val rating = expectedSet(impacts.take(2)).getLatestRating()!!
        assertEquals(Units.STARS.toPostfixString(rating, NameLength.NONE, 1), shadowOf(tts).lastSpokenText)
        stopLive()
    }
}
