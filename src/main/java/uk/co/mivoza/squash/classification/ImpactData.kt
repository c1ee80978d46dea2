package uk.co.mivoza.squash.classification

import android.bluetooth.BluetoothGattCharacteristic
import android.util.JsonReader
import java.io.IOException
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.types.ImpactClass
import uk.co.mivoza.squash.support.types.RallyState
import uk.co.mivoza.squash.support.types.ShotType
import uk.co.mivoza.squash.support.types.Side
import uk.co.mivoza.squash.support.units.Units

/**
 * One impact event from the sensor, built either from a GATT notification or from saved JSON.
 * Fields parsed but never set stay 0 and the class fields stay null.
 */
class ImpactData {
    var impactId = 0
        private set
    var strikeSN = 0
        private set

    // Impact Information
    var impactClass: ImpactClass? = null
        private set
    var shotType: ShotType? = null
    var rallyState: RallyState? = null
        set(value) {
            field = value
            // Setting a rally state overrides the class from classifyImpact, so the order of these
            // two calls decides which one wins. A null state leaves impactClass unchanged.
            when (value) {
                RallyState.START_OF_RALLY,
                RallyState.IN_RALLY,
                RallyState.START_OF_GAME -> impactClass = ImpactClass.SHOT
                RallyState.NON_RALLY -> impactClass = ImpactClass.CONTACT
                else -> {} // leave the impact class as is
            }
        }
    var sideClass: Side? = null
        private set

    // Sensor Data
    // Raw data variables, in the units sent by the DAQ.
    var gzStrike = 0
    var gyStrike = 0
    var gxStrike = 0
    private var vibMaxDly = 0
    private var vibMax = 0
    var fwdMaxDly = 0
    var fwdMax = 0
    var fwdSlope = 0
    var fwdZeroDly = 0
    var fwdAngle = 0
    var dwnMaxDly = 0
    var dwnMax = 0
    var dwnZeroDly = 0
    var dwnAngle = 0
    var ldAngle = 0
    var hdMaxDly = 0
    var hdStartDly = 0
    var hdMax = 0
    var hdAngle = 0
    var prep = 0
    var tMax = 0
    private var ftZeroDly = 0
    private var ftyAngle = 0
    private var ftzAngle = 0
    var ftDly = 0
    var ftAngle = 0
    var ftRoll = 0

    /**
     * Constructs the impact object from an impact data GATT characteristic.
     */
    constructor(
        src: BluetoothGattCharacteristic,
        schemaId: Int
    ) {
        // Parse the impact data from the bluetooth characteristic
        var offset = 0
        // Fields are read in a fixed wire order, and each offset step must match its format width.
        // The layout is 47 bytes up to ftzAngle, plus 5 from schema 4 on. A value too short for a
        // read makes getIntValue return null, which fails the Int assignment.
        impactId = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, offset)
        offset += 4

        strikeSN = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, offset)
        offset += 4

        gzStrike = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)
        offset += 2

        gyStrike = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        gxStrike = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        vibMaxDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, offset)
        offset += 1

        vibMax = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)
        offset += 2

        fwdMaxDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, offset)
        offset += 1

        fwdMax = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)
        offset += 2

        fwdSlope = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        fwdZeroDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
        offset += 1

        fwdAngle = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        dwnMaxDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
        offset += 1

        dwnMax = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        dwnZeroDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
        offset += 1

        dwnAngle = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        ldAngle = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        hdMaxDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
        offset += 1

        hdStartDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
        offset += 1

        hdMax = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        hdAngle = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        prep = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
        offset += 1

        tMax = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        ftZeroDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
        offset += 1

        ftyAngle = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        ftzAngle = src.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset)
        offset += 2

        // For schema 3 and below, ftDly, ftAngle and ftRoll stay 0.
        if (schemaId>3) { // fields present from schema 4 on
            ftDly = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, offset)
            offset += 1

            ftAngle = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)
            offset += 2

            ftRoll = src.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset)
        }

        // This runs once per parse, and only here. The JSON constructor takes values as stored.
        updateSchema(schemaId)
    }

    /**
     * Constructs the impact object from a JSON object
     */
    @Throws(IOException::class)
    constructor(reader: JsonReader) {

        // Unknown names are skipped, and missing names keep their default of 0. Class, shot type,
        // rally state and side are not read, so they start as null. A non-integer value makes
        // nextInt throw.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "impactId" -> impactId = reader.nextInt()
                "strikeSN" -> strikeSN = reader.nextInt()
                "gzStrike" -> gzStrike = reader.nextInt()
                "gyStrike" -> gyStrike = reader.nextInt()
                "gxStrike" -> gxStrike = reader.nextInt()
                "vibMaxDly" -> vibMaxDly = reader.nextInt()
                "vibMax" -> vibMax = reader.nextInt()
                "fwdMaxDly" -> fwdMaxDly = reader.nextInt()
                "fwdMax" -> fwdMax = reader.nextInt()
                "fwdSlope" -> fwdSlope = reader.nextInt()
                "fwdZeroDly" -> fwdZeroDly = reader.nextInt()
                "fwdAngle" -> fwdAngle = reader.nextInt()
                "dwnMaxDly" -> dwnMaxDly = reader.nextInt()
                "dwnMax" -> dwnMax = reader.nextInt()
                "dwnZeroDly" -> dwnZeroDly = reader.nextInt()
                "dwnAngle" -> dwnAngle = reader.nextInt()
                "ldAngle" -> ldAngle = reader.nextInt()
                "hdMaxDly" -> hdMaxDly = reader.nextInt()
                "hdStartDly" -> hdStartDly = reader.nextInt()
                "hdMax" -> hdMax = reader.nextInt()
                "hdAngle" -> hdAngle = reader.nextInt()
                "prep" -> prep = reader.nextInt()
                "tMax" -> tMax = reader.nextInt()
                "ftZeroDly" -> ftZeroDly = reader.nextInt()
                "ftyAngle" -> ftyAngle = reader.nextInt()
                "ftzAngle" -> ftzAngle = reader.nextInt()
                "ftDly" -> ftDly = reader.nextInt()
                "ftAngle" -> ftAngle = reader.nextInt()
                "ftRoll" -> ftRoll = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
    }

    /**
     * Runs the impact classification algorithm on the impact object.
     */
    fun classifyImpact() {
        // The classifier takes features by position, in this name order. Reordering, adding or
        // removing an entry changes the result.
        val features = floatArrayOf(
            dwnAngle.toFloat(),
            dwnMax.toFloat(),
            dwnZeroDly.toFloat(),
            ftZeroDly.toFloat(),
            ftzAngle.toFloat(),
            fwdAngle.toFloat(),
            fwdMax.toFloat(),
            fwdMaxDly.toFloat(),
            fwdSlope.toFloat(),
            gyStrike.toFloat(),
            gzStrike.toFloat(),
            vibMax.toFloat(),
            vibMaxDly.toFloat()
        )
        impactClass = APP.impactClassifier.classify(features)
    }

    /**
     * Runs the side classification algorithm on the impact object.
     */
    fun classifySide() {
        // A dwnMax of zero counts as LEFT.
        sideClass = if (dwnMax >= 0) Side.LEFT else Side.RIGHT
    }

    /**
     * Calculates the impact speed from the data
     * It scales the forward gyro peak, converted to base units, by a fixed ratio
     */
    val impactSpeed: Float get() {
        // If fwdMax converts to 30 base units, the speed is 30 × 0.65 = 19.5, which classifies as
        // DROP.
        val fwdSpeedCalib = 0.65f
        val fwdSpeedRMS = Units.GYRO_LSB.toBase(fwdMax.toFloat())
        return fwdSpeedRMS * fwdSpeedCalib
    }

    /**
     * Runs the shot type classification algorithm on the impact object.
     * Currently it only differentiates between a drop shot and a drive
     */
    fun classifyShotType() {
        // The limit is strict, so a speed of exactly MAX_VEL_DROP is a DRIVE.
        shotType = if (impactSpeed < MAX_VEL_DROP) {
            ShotType.DROP
        } else {
            ShotType.DRIVE
        }
    }

    /**
     * Returns the time between the last impact and this one
     */
    fun getTimeToLast(prevImpact:ImpactData) : Float =
        Units.SAMPLES.toBase(strikeSN.toFloat() - prevImpact.strikeSN)

    /**
     * Updates the schema of the data provided by the impact event.
     * @param schemaId, the schema of the data used during the send. To update to the latest schema use -1
     */
    fun updateSchema(schemaId:Int) {

        // This scales prep by 255/100, so 100 becomes 255, and toInt truncates, so 1 becomes 2.
        // Calling it twice on the same object scales prep twice.
        if (schemaId<=2) {
            prep = (prep*2.55f).toInt() // convert to counts
        }
    }
}

/**
 * A special impact id marking an impact object that contains no impact.
 */
const val IMP_MARKER_ID = -1

/**
 * Compared against impactSpeed, so it is in the same base units.
 */
private const val MAX_VEL_DROP = 20f
