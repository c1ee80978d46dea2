// Stand-in for the racket sensor: a simulated BLE peripheral that the app reaches through android.bluetooth as shadowed by the Sensor*Shadow classes here (Robolectric only).
package uk.co.mivoza.squash.sensor

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM
import android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.os.SystemClock
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.TreeMap
import java.util.UUID

/**
 * The sensor's state and its GATT protocol: device information, PIN and bonding, battery, recorded
 * sessions and impacts served from any sync point, control-point commands, firmware update, and
 * live impacts notified on numImpacts.
 *
 * One sensor exists per test application: [current]. It starts from the file named by the system
 * property `sensor.input` (JSON `{"sessionData": [...], "impactData": [...]}`, the shape of the app's
 * test data), or with no sessions when the property is unset. Tests may change any property, [load]
 * another input or [feedImpact] new live impacts.
 */
class StandInSensor {

    var address = "C0:FF:EE:00:00:01"
    var name = "Sensor"
    /** False: not found by a scan, and connections to it time out. */
    var inRange = true

    var modelNumber = "SIM-1"
    var serialNumber = 10001L
    var hardwareRevision = "1"
    var firmwareRevision = "38"
    var softwareRevision = "1"
    var pin = 123456
    var batteryLevel = 80
    /** True: the PIN read fails authentication, so bonding fails. */
    var refuseBond = false
    /** The revision reported after a good firmware commit. */
    var newFirmwareRevision = "38"

    /** Closed sessions by id. */
    val sessions = TreeMap<Int, Session>()
    /** Impact records (52 bytes) by id. */
    val impacts = TreeMap<Long, ByteArray>()
    /** Every control-point command received, in order. */
    val commands = mutableListOf<Char>()
    /** The image taken by the last good firmware commit. */
    var firmwareImage: ByteArray? = null
        private set

    data class Session(val id: Int, val type: Int, val rtcLow: Long, val rtcHigh: Int,
                       val firstImpactRef: Long, val lastImpactRef: Long, val schemaId: Int)

    /** The number of closed sessions, which is also the id the open session will get. */
    val numSessions get() = (sessions.keys.maxOrNull() ?: -1) + 1
    /** The number of impacts recorded, which is also the id of the next one. */
    val numImpacts get() = (impacts.keys.maxOrNull() ?: -1L) + 1
    private val openFirstImpact get() = (sessions.values.maxOfOrNull { it.lastImpactRef } ?: -1L) + 1

    internal val links = mutableSetOf<SensorGattShadow>()
    internal var dropLinkAfterWrite = false

    private var selectedSession = 0
    private var selectedImpact = 0L
    private var fwStatus = FW_READY
    private var fwLength = -1L
    private var fwReceived = 0L
    private val fwChecksum = ByteArray(4)
    private var fwChecked = false
    private val fwImage = ByteArrayOutputStream()

    fun load(file: File) = load(file.readText())

    /**
     * Replaces the sessions and impacts with those of a JSON text in the app's test-data shape.
     * A missing "id" or "impactId" is taken from the entry's position.
     */
    fun load(json: String) {
        sessions.clear()
        impacts.clear()
        val root = JSONObject(json)
        root.optJSONArray("sessionData")?.let { list ->
            for (i in 0 until list.length()) {
                val s = list.getJSONObject(i)
                val id = s.optInt("id", i)
                sessions[id] = Session(id, s.optInt("type"), s.optLong("rtcLow"), s.optInt("rtcHigh"),
                    s.optLong("firstImpactRef"), s.optLong("lastImpactRef"), s.optInt("schemaId"))
            }
        }
        root.optJSONArray("impactData")?.let { list ->
            for (i in 0 until list.length()) {
                val o = list.getJSONObject(i)
                val id = o.optLong("impactId", i.toLong())
                impacts[id] = impactRecord(id) { o.optLong(it) }
            }
        }
    }

    /**
     * Records a new impact of the open session (fields named as in the impactData entries; the id
     * is assigned) and notifies numImpacts to every link that enabled it.
     */
    fun feedImpact(fields: Map<String, Number>) {
        val id = numImpacts
        impacts[id] = impactRecord(id) { fields[it]?.toLong() ?: 0L }
        val value = uint(numImpacts, 4)
        links.toList().forEach { it.notifyNumImpacts(value) }
    }

    /** Records a new impact given as one impactData JSON object. */
    fun feedImpact(json: String) {
        val o = JSONObject(json)
        feedImpact(o.keys().asSequence().associateWith { o.getLong(it) })
    }

    /** A fresh GATT table, as discovered over one connection. */
    internal fun services(): List<BluetoothGattService> {
        val vendor = service(SERVICE, PIN, NUM_SESSIONS, NUM_IMPACTS, CONTROL_POINT, SESSION_ID, IMPACT_ID,
            IMPACT_DATA, SESSION_DATA, FIRMWARE_UPDATE, FIRMWARE_STATUS, SESSION_TYPE, ERROR, BATTERY)
        vendor.getCharacteristic(NUM_IMPACTS).addDescriptor(BluetoothGattDescriptor(CCCD, PERMISSION_READ or PERMISSION_WRITE))
        return listOf(vendor,
            service(DEVICE_INFORMATION, MODEL_NUMBER, SERIAL_NUMBER, HARDWARE_REVISION, FIRMWARE_REVISION, SOFTWARE_REVISION),
            service(BATTERY_SERVICE, BATTERY_LEVEL))
    }

    private fun service(uuid: UUID, vararg chars: UUID) =
        BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            chars.forEach { addCharacteristic(BluetoothGattCharacteristic(it, PROPERTIES.getValue(it),
                if (it == PIN) PERMISSION_READ_ENCRYPTED_MITM else PERMISSION_READ or PERMISSION_WRITE)) }
        }

    /**
     * @return the GATT status and the value read
     */
    internal fun read(uuid: UUID, device: BluetoothDevice): Pair<Int, ByteArray> = when (uuid) {
        PIN -> if (refuseBond) {
            Pair(BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION, ByteArray(0))
        } else {
            Shadow.extract<ShadowBluetoothDevice>(device).setBondState(BluetoothDevice.BOND_BONDED)
            ok(uint(pin.toLong(), 4))
        }
        NUM_SESSIONS -> ok(uint(numSessions.toLong(), 2))
        NUM_IMPACTS -> ok(uint(numImpacts, 4))
        SESSION_ID -> ok(uint(selectedSession.toLong(), 2))
        IMPACT_ID -> ok(uint(selectedImpact, 4))
        SESSION_DATA -> ok(sessionRecord(sessions[selectedSession]))
        IMPACT_DATA -> ok(impacts[selectedImpact] ?: impactRecord(NONE_32) { 0L })
        FIRMWARE_STATUS -> ok(byteArrayOf(fwStatus.toByte()))
        SESSION_TYPE, ERROR -> ok(byteArrayOf(0))
        BATTERY, BATTERY_LEVEL -> ok(byteArrayOf(batteryLevel.toByte()))
        MODEL_NUMBER -> ok(modelNumber.toByteArray())
        SERIAL_NUMBER -> ok(uint(serialNumber, 4))
        HARDWARE_REVISION -> ok(hardwareRevision.toByteArray())
        FIRMWARE_REVISION -> ok(firmwareRevision.toByteArray())
        SOFTWARE_REVISION -> ok(softwareRevision.toByteArray())
        else -> Pair(BluetoothGatt.GATT_READ_NOT_PERMITTED, ByteArray(0))
    }

    private fun ok(value: ByteArray) = Pair(BluetoothGatt.GATT_SUCCESS, value)

    /**
     * @return the GATT status of the write
     */
    internal fun write(uuid: UUID, value: ByteArray): Int {
        when (uuid) {
            CONTROL_POINT -> return command(value.firstOrNull()?.toInt()?.toChar() ?: return BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH)
            SESSION_ID -> selectedSession = int(value, 0, 2).toInt()
            IMPACT_ID -> selectedImpact = int(value, 0, 4).let { if (it == NONE_32) numImpacts - 1 else it }
            FIRMWARE_UPDATE -> firmwarePacket(value)
            else -> return BluetoothGatt.GATT_WRITE_NOT_PERMITTED
        }
        return BluetoothGatt.GATT_SUCCESS
    }

    private fun command(cmd: Char): Int {
        commands.add(cmd)
        when (cmd) {
            // Split: the open session is closed only if it holds impacts.
            'e' -> if (numImpacts > openFirstImpact) {
                sessions[numSessions] = Session(numSessions, 0, SystemClock.uptimeMillis() and 0xFFFFFFFFL, 0,
                    openFirstImpact, numImpacts - 1, 4)
            }
            'p' -> {
                fwStatus = if (batteryLevel < 10) FW_POWER_LOW_ERROR else FW_PREPARED
                fwLength = -1
                fwReceived = 0
                fwChecksum.fill(0)
                fwChecked = false
                fwImage.reset()
            }
            'c' -> fwStatus = when {
                fwStatus != FW_PKT_PROCESSED -> fwStatus
                fwReceived != fwLength -> FW_LEN_ERROR
                !fwChecked -> FW_CHECKSUM_ERROR
                else -> {
                    firmwareImage = fwImage.toByteArray()
                    firmwareRevision = newFirmwareRevision
                    FW_COMMITTING
                }
            }
            // Standby and shutdown end the link once the command is acknowledged.
            't', 'h' -> dropLinkAfterWrite = true
            'r' -> {
                sessions.clear()
                impacts.clear()
            }
            'z', '\u0000' -> {}
            else -> return BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED
        }
        return BluetoothGatt.GATT_SUCCESS
    }

    /**
     * The first packet after prepare declares the length (a whole number of packets), the data
     * packets follow, and then one packet whose first four bytes are the XOR checksum.
     */
    private fun firmwarePacket(value: ByteArray) {
        if (fwStatus != FW_PREPARED && fwStatus != FW_PKT_PROCESSED) return
        if (fwLength < 0) {
            fwLength = int(value, 0, 4)
            fwStatus = if (fwLength <= 0 || fwLength % PACKET_SIZE != 0L || fwLength >= FLASH_MAX) FW_LEN_ERROR
            else FW_PKT_PROCESSED
        } else if (fwReceived < fwLength) {
            value.forEachIndexed { i, b -> fwChecksum[i % 4] = (fwChecksum[i % 4].toInt() xor b.toInt()).toByte() }
            fwImage.write(value)
            fwReceived += value.size
        } else {
            fwChecked = value.size >= 4 && value.copyOf(4).contentEquals(fwChecksum)
            if (!fwChecked) fwStatus = FW_CHECKSUM_ERROR
        }
    }

    private fun sessionRecord(s: Session?): ByteArray {
        val out = ByteArray(SESSION_RECORD_SIZE)
        if (s == null) {
            put(out, 0, 2, NONE_16)
            return out
        }
        put(out, 0, 2, s.id.toLong())
        put(out, 2, 1, s.type.toLong())
        put(out, 3, 4, s.rtcLow)
        put(out, 7, 1, s.rtcHigh.toLong())
        put(out, 10, 4, s.firstImpactRef)
        put(out, 14, 4, s.lastImpactRef)
        put(out, 18, 1, s.schemaId.toLong())
        return out
    }

    private fun impactRecord(id: Long, field: (String) -> Long): ByteArray {
        val out = ByteArray(IMPACT_RECORD_SIZE)
        var offset = 0
        IMPACT_FIELDS.forEach { (name, width) ->
            put(out, offset, width, if (name == "impactId") id else field(name))
            offset += width
        }
        return out
    }

    /** An advertisement of the sensor as a scan reports it. */
    internal fun scanResult(): ScanResult {
        val adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
        val device = adapter.getRemoteDevice(address)
        Shadow.extract<ShadowBluetoothDevice>(device).setName(name)
        // The firmware advertises its service UUID in reverse byte order, so Android reads it as
        // the byte-reversed UUID the app scans for.
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(ADVERTISED_UUID.leastSignificantBits).putLong(ADVERTISED_UUID.mostSignificantBits).array()
        val record = byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuid + byteArrayOf((name.length + 1).toByte(), 0x09) +
            name.toByteArray()
        return ScanResult(device, ScanRecord.parseFromBytes(record), -60, SystemClock.elapsedRealtimeNanos())
    }

    companion object {
        const val INPUT_PROPERTY = "sensor.input"

        private var owner: Any? = null
        private var sensor: StandInSensor? = null

        /** The sensor of the running test application, created afresh for each one. */
        @JvmStatic
        val current: StandInSensor
            get() {
                val application = RuntimeEnvironment.getApplication()
                if (sensor == null || owner !== application) {
                    owner = application
                    sensor = StandInSensor().apply { System.getProperty(INPUT_PROPERTY)?.let { load(File(it)) } }
                }
                return sensor!!
            }

        private fun uuid(x: String) = UUID.fromString("88201e21-e84b-91a9-1942-a377${x}ad00")
        private fun std(x: String) = UUID.fromString("0000$x-0000-1000-8000-00805f9b34fb")

        val ADVERTISED_UUID: UUID = UUID.fromString("00adf5e7-77a3-4219-a991-4be8211e2088")
        val SERVICE = uuid("e7f5")
        val PIN = uuid("2bc2")
        val NUM_SESSIONS = uuid("a766")
        val NUM_IMPACTS = uuid("c13a")
        val CONTROL_POINT = uuid("e537")
        val SESSION_ID = uuid("650d")
        val IMPACT_ID = uuid("cef6")
        val IMPACT_DATA = uuid("6b89")
        val SESSION_DATA = uuid("1897")
        val FIRMWARE_UPDATE = uuid("1e80")
        val FIRMWARE_STATUS = uuid("e45d")
        val SESSION_TYPE = uuid("06b6")
        val ERROR = uuid("f0ff")
        val BATTERY = uuid("f87c")
        val DEVICE_INFORMATION = std("180a")
        val MODEL_NUMBER = std("2a24")
        val SERIAL_NUMBER = std("2a25")
        val HARDWARE_REVISION = std("2a27")
        val FIRMWARE_REVISION = std("2a26")
        val SOFTWARE_REVISION = std("2a28")
        val BATTERY_SERVICE = std("180f")
        val BATTERY_LEVEL = std("2a19")
        val CCCD = std("2902")

        private val PROPERTIES = mapOf(
            PIN to PROPERTY_READ, NUM_SESSIONS to PROPERTY_READ, NUM_IMPACTS to (PROPERTY_READ or PROPERTY_NOTIFY),
            CONTROL_POINT to PROPERTY_WRITE, SESSION_ID to (PROPERTY_READ or PROPERTY_WRITE),
            IMPACT_ID to (PROPERTY_READ or PROPERTY_WRITE), IMPACT_DATA to PROPERTY_READ, SESSION_DATA to PROPERTY_READ,
            FIRMWARE_UPDATE to PROPERTY_WRITE, FIRMWARE_STATUS to PROPERTY_READ, SESSION_TYPE to PROPERTY_READ,
            ERROR to PROPERTY_READ, BATTERY to PROPERTY_READ, MODEL_NUMBER to PROPERTY_READ,
            SERIAL_NUMBER to PROPERTY_READ, HARDWARE_REVISION to PROPERTY_READ, FIRMWARE_REVISION to PROPERTY_READ,
            SOFTWARE_REVISION to PROPERTY_READ, BATTERY_LEVEL to PROPERTY_READ)

        /** Impact record fields in wire order, with their widths in bytes (little-endian). */
        private val IMPACT_FIELDS = listOf("impactId" to 4, "strikeSN" to 4, "gzStrike" to 2, "gyStrike" to 2,
            "gxStrike" to 2, "vibMaxDly" to 1, "vibMax" to 2, "fwdMaxDly" to 1, "fwdMax" to 2, "fwdSlope" to 2,
            "fwdZeroDly" to 1, "fwdAngle" to 2, "dwnMaxDly" to 1, "dwnMax" to 2, "dwnZeroDly" to 1, "dwnAngle" to 2,
            "ldAngle" to 2, "hdMaxDly" to 1, "hdStartDly" to 1, "hdMax" to 2, "hdAngle" to 2, "prep" to 1,
            "tMax" to 2, "ftZeroDly" to 1, "ftyAngle" to 2, "ftzAngle" to 2, "ftDly" to 1, "ftAngle" to 2,
            "ftRoll" to 2)
        private const val IMPACT_RECORD_SIZE = 52
        private const val SESSION_RECORD_SIZE = 19
        private const val NONE_16 = 0xFFFFL
        private const val NONE_32 = 0xFFFFFFFFL
        private const val PACKET_SIZE = 256
        private const val FLASH_MAX = 233472L

        private const val FW_READY = 0
        private const val FW_PREPARED = 1
        private const val FW_PKT_PROCESSED = 2
        private const val FW_POWER_LOW_ERROR = 3
        private const val FW_CHECKSUM_ERROR = 4
        private const val FW_LEN_ERROR = 5
        private const val FW_COMMITTING = 6

        private fun put(out: ByteArray, offset: Int, width: Int, value: Long) {
            for (i in 0 until width) out[offset + i] = (value shr (8 * i)).toByte()
        }

        private fun uint(value: Long, width: Int) = ByteArray(width).also { put(it, 0, width, value) }

        private fun int(value: ByteArray, offset: Int, width: Int): Long {
            var v = 0L
            for (i in 0 until width) v = v or ((value.getOrElse(offset + i) { 0 }.toLong() and 0xFF) shl (8 * i))
            return v
        }
    }
}
