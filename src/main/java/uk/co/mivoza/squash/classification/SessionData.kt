/*
 * Holds one session's header and its impacts, built either from a Bluetooth characteristic's bytes
 * or from a JSON object. Both paths turn a 40-bit millisecond counter into a start time unless
 * schemaId is positive. Impacts are appended strictly in id order through add until nextImpactId
 * passes lastImpactRef, while validate trims the ref range against its neighbours and setComplete
 * forces completion. The classify methods then label the stored impacts, and classifyGames reads
 * the rallyState values already on them.
 */
package uk.co.mivoza.squash.classification

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT16
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT32
import android.bluetooth.BluetoothGattCharacteristic.FORMAT_UINT8
import android.util.JsonReader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar
import timber.log.Timber
import uk.co.mivoza.squash.BuildConfig
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.indicesOf
import uk.co.mivoza.squash.support.types.RallyState
import uk.co.mivoza.squash.support.types.SessionType
import uk.co.mivoza.squash.support.units.Units

class SessionData {
    var sessionId = 0
        private set
    private lateinit var sessionType: SessionType

    private var firstImpactRef = 0
    var lastImpactRef = 0
        private set
    var numImpacts = 0
        private set

    // A positive schemaId leaves createdAt unset, so the match is dated with the upload time
    var schemaId = 0
        private set

    private var rtcRaw = 0L
    private lateinit var uploadedAt: Calendar
    private var createdAt: Calendar? = null

    private val _impacts = mutableListOf<ImpactData>()
    val impacts: List<ImpactData>
        get() = _impacts

    /**
     * Unlike the JSON constructor, this one does not call setupSessionData, so numImpacts,
     * nextImpactId and uploadedAt stay unset until the caller runs it.
     */
    constructor(src: BluetoothGattCharacteristic) {
        // getIntValue reads little-endian fields at these byte offsets: id at 0, type at 2, the
        // low counter word at 3, its high byte at 7, and the refs at 10 and 14, with the schema at
        // 18.
        sessionId = src.getIntValue(FORMAT_UINT16, 0)
        sessionType = SessionType.fromOrdinal(src.getIntValue(FORMAT_UINT8, 2))

        val rtcLow = src.getIntValue(FORMAT_UINT32, 3)
        val rtcHigh = src.getIntValue(FORMAT_UINT8, 7)

        firstImpactRef = src.getIntValue(FORMAT_UINT32, 10)
        lastImpactRef = src.getIntValue(FORMAT_UINT32, 14)
        schemaId = src.getIntValue(FORMAT_UINT8, 18)

        // A uint32 above Int.MAX_VALUE comes back negative, so the mask restores the unsigned
        // value; for example rtcHigh 1 and rtcLow 0 give 4294967296 ms.
        rtcRaw = (rtcHigh.toLong() shl 32) + (rtcLow.toLong() and 0xFFFFFFFFL)
        createdAt = when (schemaId > 0) {
            true -> null
            false -> {
                // The calendar is lenient, so the seconds overflow into minutes, hours and days;
                // rtcRaw 90000 gives 90 s, which is 1 min 30 s past the base date.
                val seconds = (rtcRaw / 1000).toInt()
                GregorianCalendar(0, 0, 0, 0, 0, seconds)
            }
        }
    }

    @Throws(IOException::class)
    constructor(jsonReader: JsonReader) {
        Timber.d("SessionData constructor: parse from JSON")
        var rtcLow = 0
        var rtcHigh = 0

        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (val nextName = jsonReader.nextName()) {
                "id" -> jsonReader.skipValue()
                "rtcLow" -> rtcLow = jsonReader.nextLong().toInt()
                "rtcHigh" -> rtcHigh = jsonReader.nextInt()
                "type" -> sessionType = SessionType.values()[jsonReader.nextInt()]
                "firstImpactRef" -> firstImpactRef = jsonReader.nextLong().toInt()
                "lastImpactRef" -> lastImpactRef = jsonReader.nextLong().toInt()
                "schemaId" -> schemaId = jsonReader.nextInt()
                else -> {
                    // Unknown keys are skipped so parsing can go on, and the last unknown name is
                    // kept as a Crashlytics key.
                    jsonReader.skipValue()

                    FirebaseCrashlytics.getInstance().setCustomKey("JSON", nextName)
                    Timber.e("JSON_ParseError")
                }
            }
        }
        jsonReader.endObject()

        // Generate a dummy sessionId below the lowest one already in the model
        sessionId = SQUASH.feedRepository.model.minSessionId() - 1
        Timber.d("Match created with sessionId = $sessionId")

        createdAt = when (schemaId > 0) {
            true -> null
            false -> {
                // This is the same unsigned 40-bit combine as the Bluetooth path, so both sources
                // give the same date for the same counter.
                val seconds = ((rtcHigh.toLong() shl 32) + (rtcLow.toLong() and 0xFFFFFFFFL)) / 1000
                GregorianCalendar(0, 0, 0, 0, 0, seconds.toInt())
            }
        }

        setupSessionData()
    }

    /**
     * This stays 0 until setupSessionData sets it to firstImpactRef, and only add and setComplete
     * advance it after that.
     */
    var nextImpactId = 0
        private set

    // Debug builds count every impact as a shot
    fun numShots(): Int = when (BuildConfig.BUILD_TYPE == "debug") {
        true -> impacts.size
        false -> impacts.count { it.impactClass?.isShot() == true }
    }

    /**
     * Must run before playedAt is read whenever createdAt is null, since uploadedAt is lateinit. The
     * range is inclusive: refs 5..9 give 5 impacts. A reversed range gives zero.
     */
    fun setupSessionData() {
        when (lastImpactRef < firstImpactRef) {
            true -> {
                FirebaseCrashlytics.getInstance().setCustomKey("lastImpactRef", lastImpactRef)
                FirebaseCrashlytics.getInstance().setCustomKey("firstImpactRef", firstImpactRef)
                Timber.e("SD_InvalidRefs")
                numImpacts = 0
            }
            false -> numImpacts = lastImpactRef - firstImpactRef + 1
        }
        // Each call resets the upload time to now, which also moves playedAt when createdAt is
        // null.
        uploadedAt = Calendar.getInstance()
        nextImpactId = firstImpactRef
    }

    fun classifyImpacts() {
        impacts.forEach { it.classifyImpact() }
    }

    fun classifyRallies() {
        APP.rallyClassifier.predict(impacts)
    }

    fun classifyGames() {
        // Use the first impact of each rally to determine the game splits
        val startOfRallyId = impacts.indicesOf {
            it.rallyState == RallyState.START_OF_RALLY || it.rallyState == RallyState.START_OF_GAME
        }
        if (startOfRallyId.isEmpty()) return

        // The rally-start sample numbers go through Maths.diff before being passed to the game
        // classifier.
        val timeIntervals = Maths.diff(startOfRallyId.map { impacts[it].strikeSN })
        // A null result leaves every label as it was. Otherwise all rally starts are reset first,
        // so only the returned split positions (indices into startOfRallyId) end up as
        // START_OF_GAME.
        APP.gameClassifier.splitGames(timeIntervals)?.let { splits ->
            startOfRallyId.forEach { impacts[it].rallyState = RallyState.START_OF_RALLY }
            splits.forEach { impacts[startOfRallyId[it]].rallyState = RallyState.START_OF_GAME }
        }
    }

    val playedAt: Calendar get() = createdAt ?: uploadedAt
    override fun toString(): String {
        return "SessionData{" +
                "sessionId=" + sessionId +
                ", sessionType=" + sessionType +
                ", firstImpactRef=" + firstImpactRef +
                ", lastImpactRef=" + lastImpactRef +
                ", numImpacts=" + numImpacts +
                '}'
    }

    /**
     * This is the sample span from the first to the last stored strike, converted by
     * Units.SAMPLES, and a single impact gives 0.
     */
    val courtTime: Float get() {
        if (_impacts.isEmpty())
            return 0f
        val sessionStartSN = _impacts.first().strikeSN
        val sessionEndSN = _impacts.last().strikeSN
        return Units.SAMPLES.toBase(sessionEndSN - sessionStartSN)
    }

    /**
     * Ids must arrive consecutively and match the list's length. With firstImpactRef 5 and two
     * impacts stored, only impactId 7 is accepted.
     */
    fun add(data: ImpactData): Boolean {
        if (isComplete) return false
        if (data.impactId != nextImpactId) return false
        if (data.impactId - firstImpactRef != _impacts.size) return false
        _impacts.add(data)
        nextImpactId += 1
        return true
    }

    val isComplete: Boolean get() = nextImpactId > lastImpactRef

    /**
     * The span is last minus first, not the count. For refs 5..9 the span is 4, and after 5 and 6
     * arrive nextImpactId is 7, giving 2/4, which is 50. A one-impact session has span 0 and
     * reports 0 even when complete.
     */
    val percentComplete: Int get() {
        val refSpan = lastImpactRef - firstImpactRef
        val numReceived = nextImpactId - firstImpactRef
        return if (refSpan != 0) {
            (numReceived.toFloat() / refSpan * 100F)
                .toInt().coerceIn(0..100)
        } else 0
    }

    /**
     * An overlap moves the first ref up to fromImpId. A gap is only reported. An overrun clamps
     * the last ref to the last used id, firstFreeImpId - 1. numImpacts and nextImpactId are left
     * unchanged here.
     */
    fun validate(fromImpId: Int, firstFreeImpId: Int): Boolean {
        var isValidated = true
        if (firstImpactRef < fromImpId) {
            FirebaseCrashlytics.getInstance().setCustomKey("ExpectImpactId", fromImpId)
            FirebaseCrashlytics.getInstance().setCustomKey("ActualImpactId", firstImpactRef)
            Timber.e("SD_RefsOverlap")
            firstImpactRef = fromImpId
            isValidated = false
        }
        // After an overlap has raised firstImpactRef to fromImpId, this test is false, so one call
        // reports either an overlap or a gap, never both.
        if (firstImpactRef > fromImpId) {
            FirebaseCrashlytics.getInstance().setCustomKey("FromImpactId", fromImpId)
            FirebaseCrashlytics.getInstance().setCustomKey("ToImpactId", firstImpactRef)
            Timber.e("SD_RefsMissing")
            isValidated = false
        }
        // With firstFreeImpId 20 and lastImpactRef 25, the last ref becomes 19.
        if (lastImpactRef >= firstFreeImpId) {
            FirebaseCrashlytics.getInstance().setCustomKey("ExpectImpactId", firstFreeImpId)
            FirebaseCrashlytics.getInstance().setCustomKey("ActualImpactId", lastImpactRef)
            Timber.e("SD_RefsOverrun")
            lastImpactRef = firstFreeImpId - 1
            isValidated = false
        }
        return isValidated
    }

    /**
     * This marks the session done without adding impacts. numImpacts is recomputed from the refs,
     * which validate may have changed, so it can differ from impacts.size.
     */
    fun setComplete() {
        nextImpactId = lastImpactRef + 1
        numImpacts = lastImpactRef - firstImpactRef + 1
    }


}

/**
 * 0xFFFF is 65535, the largest value the 16-bit sessionId field can hold.
 */
const val SES_MARKER_ID = 0xFFFF
