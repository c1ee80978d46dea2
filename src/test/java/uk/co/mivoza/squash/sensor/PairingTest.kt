package uk.co.mivoza.squash.sensor

import uk.co.mivoza.squash.AppTestRunner
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.view.HostActivity
import java.io.File

@RunWith(AppTestRunner::class)
class PairingTest {
    /**
     * A getter, so each use reads StandInSensor.current at that moment rather than once when the
     * test is built.
     */
    private val sensor get() = StandInSensor.current

    /** The feed's "replace sensor", confirmed: the setup screen opens and searches afresh. */
    private fun replace(activity: HostActivity) {
        // Picks replace from the sensor menu and confirms with the newest dialog's positive
        // button.
        TestSupport.sensorMenu(activity, R.id.sensor_action_replace)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals(R.id.setupSensorFragment, TestSupport.destination(activity))
    }

    /** The setup row whose button shows the given action, once it shows. */
    private fun row(activity: HostActivity, actionId: Int, seconds: Long = 60): View {
        var found: View? = null
        TestSupport.idleUntil(seconds) {
            val table = activity.findViewById<ViewGroup>(R.id.table)
            found = (0 until table.childCount).map { table.getChildAt(it) }.firstOrNull {
                val button = it.findViewById<TextView>(R.id.actionButton)
                button.visibility == View.VISIBLE && button.text == activity.getString(actionId)
            }
            found != null
        }
        return found!!
    }

    private fun tap(row: View) {
        row.findViewById<View>(R.id.actionButton).performClick()
        TestSupport.idle()
    }

    @Test
    fun replaceSensorPairsAndStoresTheNewOne() {
        val activity = TestSupport.paired(null)
        // Identity values are set before replacing, so the new pairing reads them.
        sensor.apply { serialNumber = 20002; modelNumber = "SIM-2"; hardwareRevision = "2"; softwareRevision = "5" }
        replace(activity)
        tap(row(activity, R.string.SETUP_action_done))
        assertEquals(R.id.feedFragment, TestSupport.destination(activity))
        TestSupport.restart()
        with(SQUASH.sensor) {
            // firmwareRevision "38" and pin 123456 are not set in this test; the list mixes
            // Strings and an Int.
            assertEquals(listOf("20002", "SIM-2", "2", "38", "5", 123456),
                listOf(serialNumber, modelNumber, hardwareRevision, firmwareRevision, softwareRevision, pin))
        }
    }

    @Test
    fun oldFirmwareIsUpdatedAtStart() {
        // The firmware revision is set before pairing, so the app finds the old firmware as it
        // starts and opens setup at once.
        sensor.firmwareRevision = "36"
        val activity = TestSupport.paired(null)
        assertEquals(R.id.setupSensorFragment, TestSupport.destination(activity))
        // The sensor reboots after the commit; the app checks it again 20 s later.
        tap(row(activity, R.string.SETUP_action_done, seconds = 600))
        assertEquals("38", SQUASH.sensor.firmwareRevision)
        // The image is read relative to the working directory. copyOf cuts or zero-pads what the
        // sensor holds to the image's length before comparing, so only that leading part must
        // match.
        val image = File("src/main/res/raw/firmware.bin").readBytes()
        assertArrayEquals(image, sensor.firmwareImage!!.copyOf(image.size))
        assertEquals(R.id.feedFragment, TestSupport.destination(TestSupport.restart()))
    }

    @Test
    fun noSensorInRangeEndsNotFoundAndRetryFindsIt() {
        val activity = TestSupport.paired(null)
        sensor.inRange = false
        replace(activity)
        val notFound = row(activity, R.string.SETUP_action_retry)
        // With the sensor out of range, the row that offers Retry is titled
        // SETUP_sensor_not_found.
        assertEquals(activity.getString(R.string.SETUP_sensor_not_found),
            notFound.findViewById<TextView>(R.id.titleTextView).text.toString())
        sensor.inRange = true
        // Once the sensor is back in range, Retry must reach a row offering Done.
        tap(notFound)
        row(activity, R.string.SETUP_action_done)
    }
}
