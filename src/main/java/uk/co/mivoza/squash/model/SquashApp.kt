/*
 * Sets up the whole app when it starts: it loads the classifiers, the priors and the reference
 * data from raw resources, then builds the global Squash object. onCreate fixes the order: APP is
 * set first, loadAppFile fills impactClassifier, rallyClassifier and targetSwingData, and
 * loadPriors fills priors. Only after that are GameClassifier and Squash created. A failed load
 * does not throw: it is recorded in fatalException as a string resource id, and old sessions are
 * pruned only when no failure was recorded. The stored system file SYSTEM.BIN is read and upgraded
 * here, or uploaded to Firestore.
 */
@file:JvmName("SquashAppKt")

package uk.co.mivoza.squash.model

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.util.JsonReader
import androidx.core.content.ContextCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.classification.DTree
import uk.co.mivoza.squash.classification.GameClassifier
import uk.co.mivoza.squash.classification.HMM
import uk.co.mivoza.squash.classification.Priors
import uk.co.mivoza.squash.data.database.jsonFormat
import uk.co.mivoza.squash.data.migration.SquashJSON
import uk.co.mivoza.squash.data.migration.SquashVersion0
import uk.co.mivoza.squash.model.practice.TargetSwingData
import uk.co.mivoza.squash.network.FirestoreInterface
import uk.co.mivoza.squash.support.ReleaseTree
import uk.co.mivoza.squash.support.domain.Metric

/**
 * Assigned as the first step of onCreate, so reading it before then throws
 * UninitializedPropertyAccessException.
 */
lateinit var APP: SquashApp
/**
 * Assigned in onCreate only after the app data and priors have been loaded, so Squash can rely on
 * them.
 */
lateinit var SQUASH: Squash

private const val sysCurrFilename = "SYSTEM.BIN"

class SquashApp: Application() {

    lateinit var gameClassifier: GameClassifier
        private set
    lateinit var priors: Priors
        private set
    lateinit var rallyClassifier: HMM
        private set
    lateinit var impactClassifier: DTree
        private set
    /**
     * Looks up a string resource by the joined name at runtime; getIdentifier returns 0 when no
     * such resource exists, and the joined key itself is returned instead, e.g. prefix "A_" and
     * name "b" gives "A_b".
     */
    fun getString(prefix:String, name: String): String {
        val resId = this.resources.getIdentifier(prefix + name, "string", this.applicationContext.packageName)
        return if (resId != 0) {
            this.resources.getString(resId)
        } else {
            prefix + name
        }
    }
    override fun onCreate() {
        super.onCreate()
        APP = this
        Timber.plant(ReleaseTree())
        Timber.d("BUILD_TYPE : %s", "release")
        loadAppFile()
        val prior = loadPriors()
        // On a failed load priors stays uninitialised and fatalException is already set, so any
        // later read of priors would throw.
        if (prior != null) priors = prior
        gameClassifier = GameClassifier()
        SQUASH = Squash()
        val sensor = SQUASH.sensor
        FirebaseCrashlytics.getInstance().setUserId(sensor.serialNumber)
        // Pruning stored sessions is skipped when any load failed.
        if (fatalException==null) {
            SQUASH.feedRepository.applyRetentionLimits(SQUASH.settings.sessionRetentionPeriod)
        }
    }
    private fun loadPriors() : Priors? {
        var priorsLoaded : Priors? = null
        var inputStream : InputStream
        try {
            inputStream = resources.openRawResource(R.raw.priors)
            var c:Int
            // stringBuffer is a string that supports modifications
            val stringBuffer: StringBuffer = StringBuffer()

            c = inputStream.read()
            while (c != -1) {
                stringBuffer.append(c.toChar())
                c = inputStream.read()
            }
            priorsLoaded = jsonFormat.decodeFromString(Priors.serializer(), stringBuffer.toString())
            inputStream.close()
            Timber.d("loadPriors: loaded = $priorsLoaded")
        } catch (e: Exception) {
            Timber.e(e)
            fatalException = R.string.FATAL_prior_data
        }
        return priorsLoaded
    }

    lateinit var targetSwingData: TargetSwingData
        private set
    /**
     * Null means no load failure was recorded; otherwise it holds the string resource id of the
     * most recent failure, since later failures overwrite earlier ones.
     */
    var fatalException: Int? = null

    /**
     * Reads app_data as one JSON object in which each known key's value is consumed by its own
     * reader. Unknown keys are skipped and their names sent to Crashlytics, so parsing carries on.
     * If an exception stops parsing, the fields for keys not yet reached stay uninitialised.
     */
    private fun loadAppFile() {
        try {
            val inputStream = resources.openRawResource(R.raw.app_data)

            val reader = JsonReader(InputStreamReader(inputStream))
            reader.beginObject()
            while (reader.hasNext()) {
                val s = reader.nextName()
                when (s) {
                    "impactClassifier" -> {
                        impactClassifier = DTree(reader)
                    }
                    "rallyClassifier" -> {
                        rallyClassifier = HMM(reader)
                    }
                    "proData" -> {
                        targetSwingData = TargetSwingData.readJson(reader)
                    }
                    "metrics" -> {
                        Metric.loadStats(reader)
                    }
                    else -> {
                        reader.skipValue()
                        FirebaseCrashlytics.getInstance().setCustomKey("JSON", s)
                        Timber.e("JSON_ParseError")
                    }
                }
            }
            reader.endObject()
            Timber.d("Created new SquashApp $this")
            reader.close()
        } catch (e: Exception) {
            Timber.e(e)
            fatalException = R.string.FATAL_app_data
        }
    }
    /**
     * Returns an empty SquashJSON when readSysFile throws, for example because openFileInput
     * cannot find the file. A file that exists but fails to decode yields null, with
     * fatalException set.
     */
    fun loadSysFile(): SquashJSON? {
        var squashJSON: SquashJSON? = null

        try {
            squashJSON = readSysFile()
        } catch (e: Exception) {
            Timber.e(e)
            squashJSON = SquashJSON()
        }
        return squashJSON
    }

    /**
     * Runtime permissions needed for the sensor: the Bluetooth connect and scan permissions from
     * API 31 on, and the location permissions below that.
     */
    val permissionsRequired = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        arrayOf(
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
        ) else arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

    /**
     * Checks the live grant state and stops at the first denied permission.
     */
    fun areAllPermissionsInForce(): Boolean {
        for (str in APP.permissionsRequired) {

            if (ContextCompat.checkSelfPermission(applicationContext, str) == PackageManager.PERMISSION_DENIED
            ) {
                Timber.d("areAllPermissionsInForce: failed for $str")
                return false
            }
        }
        return true
    }
    /**
     * Checks a result map such as one from a multiple-permission request. A missing key counts as
     * not granted, and every permission is logged rather than stopping at the first failure.
     */
    fun areAllPermissionsGranted(status: Map<String, Boolean>): Boolean {
        var allGranted = true
        for(x in APP.permissionsRequired) {
            if (status[x] != true) {
                Timber.d("areAllPermissionsGranted: $x not granted")
                allGranted = false
            } else {
                Timber.d("areAllPermissionsGranted: $x granted")
            }
        }
        return allGranted
    }

    @Throws(IOException::class)
    private fun readSysFile(): SquashJSON? {

        Timber.d("readSysFile")

        // Read as UTF-8 text, so non-ASCII characters stay whole.
        val inputStream = applicationContext.openFileInput(sysCurrFilename)?.reader()
        if (inputStream == null) return SquashJSON()
        var c:Int
        // stringBuffer is a string that supports modifications
        val stringBuffer: StringBuffer = StringBuffer()

        c = inputStream.read()
        while (c != -1) {
            stringBuffer.append(c.toChar())
            c = inputStream.read()
        }
        inputStream.close()
        try {
            // The stored text is decoded in the SquashVersion0 layout and then upgraded to the
            // current SquashJSON form.
            val squashJSON = jsonFormat.decodeFromString(SquashVersion0.serializer(), stringBuffer.toString()).upgrade()
            Timber.d("loadSysFile: loaded = $squashJSON")
            return squashJSON
        } catch (e: Exception) {
            Timber.e(e)
            // The raw text is uploaded before null is returned, so the undecodable contents are
            // not lost.
            FirestoreInterface.sendSysFileToFirestore(stringBuffer.toString())
            fatalException = R.string.FATAL_sysfile
            return null
        }


    }

    /**
     * Uploads the current system file text to Firestore; any failure, including a missing file, is
     * only logged.
     */
    fun backupSysFile() {
        Timber.d("backupSysFile")
        try {
            val inputStream = applicationContext.openFileInput(sysCurrFilename)?.reader()
            if (inputStream != null) {
                var c:Int
                // stringBuffer is a string that supports modifications
                val stringBuffer: StringBuffer = StringBuffer()

                c = inputStream.read()
                while (c != -1) {
                    stringBuffer.append(c.toChar())
                    c = inputStream.read()
                }
                inputStream.close()
                FirestoreInterface.sendSysFileToFirestore(stringBuffer.toString())
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun dpToPixels(dp: Int): Int {
        // get the screen's density scale
        val scale = applicationContext.resources.displayMetrics.density

        // convert the dps to pixels, based on density scale
        return (dp * scale + 0.5f).toInt()
    }
}
