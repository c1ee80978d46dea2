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
import uk.co.mivoza.squash.model.Player
import uk.co.mivoza.squash.sensor.StandInSensor
import uk.co.mivoza.squash.view.HostActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.TestLifecycle
import uk.co.mivoza.squash.data.database.AppDatabase
import java.io.File
import java.nio.file.Files
import java.lang.reflect.Method
import java.time.Duration

/**
 * Robolectric with fresh app data for every test. The Room database is made once per sandbox
 * (AppDatabase.instance), so it outlives a test's application: its rows go after each test.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun getTestLifecycleClass(): Class<out TestLifecycle> = Lifecycle::class.java

    class Lifecycle : DefaultTestLifecycle() {
        override fun beforeTest(method: Method) {
            // The cloud stand-ins keep their data in the folders these name: each test gets empty ones.
            for (name in listOf("firestore.dir", "firebase.auth.dir"))
                System.setProperty(name, Files.createTempDirectory(name).toString())
            super.beforeTest(method)
        }

        override fun afterTest(method: Method) {
            Thread.sleep(300)
            runBlocking(Dispatchers.IO) { AppDatabase.instance.systemDao.deleteAllRows() }
            // A fresh install stores these shared objects, which keep the uid the first store gave them.
            Player.initialPlayer.uid = 0
            Sensor.NO_SENSOR.uid = 0
            super.afterTest(method)
        }
    }
}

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

    /** A new process on the same app data: the application starts again and loads the model from the database. */
    fun restart(): HostActivity {
        idle()
        APP.onCreate()
        return launch()
    }

    /** The stored state after pairing with the stand-in sensor, as SetupSensorAction leaves it. */
    fun paired(sessions: File? = flash): HostActivity {
        shadowOf(APP).grantPermissions(*APP.permissionsRequired)
        // The fresh install's rows (a placeholder sensor among them) are written first.
        idle()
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
