/*
 * Holds one sensor's identity and sync counters as a serializable record that is stored as a
 * Sensor row, and grades its firmware revision against two version constants. Each read of
 * firmwareStatus parses firmwareRevision again. A revision that cannot be parsed is logged and
 * treated as version 0.
 */
package uk.co.mivoza.squash.model

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType

@Serializable
data class Sensor(
    val pin: Int,
    val modelNumber: String,
    val serialNumber: String,
    val hardwareRevision: String,
    val firmwareRevision: String,
    val softwareRevision: String,
    val bdAddress: String,
    @Required
    val numSyncedSessions: Int = 0,
    @Required
    val numSyncedImpacts: Int = 0,
    @Transient
    override var uid: Int = 0
) : Persistable {
    override val rowType: RowType = RowType.Sensor

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy, and a copy
     * starts again at -1.
     */
    var batteryLevel: Int = -1

    /**
     * NO_SENSOR is built from this constructor, with pin 0 and every text field empty.
     */
    constructor() : this(0, "", "", "", "", "", "")

    companion object {
        const val CURR_FIRMWARE_VERSION = 38
        const val MIN_FIRMWARE_VERSION = 37

        val NO_SENSOR = Sensor()
    }

    private val firmwarePresent: Int
        get() = try {
            // Only whole-number text parses, so "38" gives 38 while "38.1" throws.
            firmwareRevision.toInt()
        } catch (e: NumberFormatException) {
            // Records the raw text as a crash-report key before falling back to 0, which later
            // grades as BELOW_MIN.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("Firmware", firmwareRevision)
            Timber.e(e)
            0
        }

    val firmwareStatus: FirmwareStatus
        get() = when {
            firmwarePresent < MIN_FIRMWARE_VERSION -> {
                FirmwareStatus.BELOW_MIN
            }

            firmwarePresent < CURR_FIRMWARE_VERSION -> {
                FirmwareStatus.BELOW_CURRENT
            }

            firmwarePresent > CURR_FIRMWARE_VERSION -> {
                FirmwareStatus.ABOVE_CURRENT
            }

            else -> FirmwareStatus.CURRENT
        }

    val firmwareString: String
        get() = "Min FW = $MIN_FIRMWARE_VERSION, Curr FW = $CURR_FIRMWARE_VERSION, present = $firmwareRevision."
}
