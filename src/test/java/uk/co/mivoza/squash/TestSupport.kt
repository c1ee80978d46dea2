package uk.co.mivoza.squash

import android.os.Looper
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.Sensor
import uk.co.mivoza.squash.model.Squash
import uk.co.mivoza.squash.sensor.StandInSensor
import uk.co.mivoza.squash.view.HostActivity
import java.io.File
import java.time.Duration

/** Starts, restarts and drives the app under Robolectric the way a user and the sensor would. */
object TestSupport {
    val flash = File("src/main/res/raw/flash.json")

    /** Lets the main looper and the repositories' background writes run for the given time. */
    fun idle(seconds: Long = 1) {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 / 3))
            Thread.sleep(150)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles until the condition holds, or fails after the given looper time. */
    fun idleUntil(seconds: Long = 60, condition: () -> Boolean) {
        var left = seconds * 4
        while (!condition()) {
            check(left-- > 0) { "condition not met in ${seconds}s" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(20)
        }
    }

    fun launch(): HostActivity =
        Robolectric.buildActivity(HostActivity::class.java).setup().get().also { idle() }

    /** A new process on the same app data: the model is loaded again from the database. */
    fun restart(): HostActivity {
        idle()
        SQUASH = Squash()
        return launch()
    }

    /** The stored state after pairing with the stand-in sensor, as SetupSensorAction leaves it. */
    fun paired(sessions: File? = flash): HostActivity {
        shadowOf(APP).grantPermissions(*APP.permissionsRequired)
        val sensor = StandInSensor.current
        sessions?.let { sensor.load(it) }
        SQUASH.sensorRepository.replaceSensor(Sensor(sensor.pin, sensor.modelNumber, sensor.serialNumber.toString(),
            sensor.hardwareRevision, sensor.firmwareRevision, sensor.softwareRevision, sensor.address))
        return restart()
    }

    fun current(activity: HostActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    fun destination(activity: HostActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination!!.id

    /** Opens the feed's sensor menu and picks an item, as a tap on the sensor button would. */
    fun sensorMenu(activity: HostActivity, itemId: Int) {
        activity.findViewById<View>(R.id.sensor_action_button).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        idle()
    }

    /** Sync all from the feed's sensor menu, until the sensor is free again. */
    fun syncAll(activity: HostActivity) {
        sensorMenu(activity, R.id.sensor_action_sync)
        idleUntil { uk.co.mivoza.squash.tasks.SensorController.sensorAction == null }
        idle()
    }
}
