/*
 * Reads the sensor's identity characteristics one after another, builds a Sensor from them and,
 * when its firmware is older than the app's (or an update is forced), streams the bundled firmware
 * resource to the sensor. Each GATT read or write completion in the inner callback starts the next
 * request, so the callback methods form one chain of steps. The upload is driven by counters on
 * the callback: the length packet goes first, then one 256-byte packet per write completion, then
 * a XOR checksum, then a commit command. The firmware status characteristic is polled between
 * steps, with readCount bounding the polls, and progressLD reports the percentage sent.
 */
package uk.co.mivoza.squash.tasks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.Timer
import kotlin.concurrent.timerTask
import kotlin.experimental.xor
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.FirmwareStatus
import uk.co.mivoza.squash.model.Sensor
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.TaskState

/**
 * The purpose of this task is to gather information from the sensor
 * about the hardware and software. It also updates the firmware on the
 * sensor if necessary.
 */
class SetupSensorTask(forceReBind: Boolean, private var forceFirmwareUpdate: Boolean) : SensorTask(){
    /**
     * Filled in by the read chain and checked for null when the Sensor is built.
     */
    var serialNumber: String? = null
    var modelNumber: String? = null
    var hardwareRevision: String? = null
    var firmwareRevision: String? = null
    var softwareRevision: String? = null
    override val shouldDelayStateChanges = true


    /**
     * Holds a percentage from 0 to 100, posted from the GATT callback thread as packets are
     * written.
     */
    private val progressMLD = MutableLiveData<Int>(0)

    /**
     * Provides a way for the UI to display the firmware update progress
     */
    val progressLD : LiveData<Int> = progressMLD

    override val gattCallback = SetupSensorGattCallback()

    init {
        // Hands the constructor flag to the base task.
        setForceReBind(forceReBind)
    }

    /**
     * The sensor reports its status as a single UINT8 that is used as an index into values(), so
     * the order of these entries must match the sensor's numbering: 0 is READY and 6 is
     * COMMITTING.
     */
    private enum class FirmwareUpdateStatus {
        READY,                   // ready for prepare    firmware update status
        PREPARED,                // prepared to rx bits  firmware update status
        PKT_PROCESSED,           // packet processed     firmware update status
        POWER_LOW_ERROR,         // low power error      firmware update status
        CHECKSUM_ERROR,          // cksum error          firmware update status
        LEN_ERROR,               // len error            firmware update status
        COMMITTING,              // committing           firmware update status
        STORAGE_ERROR,           // storage error        firmware update status
    }

    inner class SetupSensorGattCallback : SensorTask.SensorGattCallback() {
        override fun onValidServicesDiscovered() {
            // Starts the read chain. Each completed read requests the next characteristic: model,
            // serial, hardware, firmware, software, then pin.
            readCharacteristic(characteristics.modelNumber)
        }

        override fun onCharacteristicReadOk(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            if (characteristic == characteristics.modelNumber) {
                modelNumber = characteristics.modelNumber.getStringValue(0)
                readCharacteristic(characteristics.serialNumber)
            } else if (characteristic == characteristics.serialNumber) {
                // The UINT32 is returned as a signed Int, so toUInt restores large values: a raw
                // 0xFFFFFFFF arrives as -1 and is shown as "4294967295".
                serialNumber = characteristics.serialNumber.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0)
                    .toUInt().toString()
                readCharacteristic(characteristics.hardwareRevision)
            } else if (characteristic == characteristics.hardwareRevision) {
                hardwareRevision = characteristics.hardwareRevision.getStringValue(0)
                readCharacteristic(characteristics.firmwareRevision)
            } else if (characteristic == characteristics.firmwareRevision) {
                firmwareRevision = characteristics.firmwareRevision.getStringValue(0)
                readCharacteristic(characteristics.softwareRevision)
            } else if (characteristic == characteristics.softwareRevision) {
                softwareRevision = characteristics.softwareRevision.getStringValue(0)
                // The pin is read only once the task has moved to BONDING, because the read is
                // passed as the action of the state change.
                changeState(TaskState.BONDING) {
                    readCharacteristic(characteristics.pin)
                }
            } else if (characteristic == characteristics.pin) {
                val pin = characteristics.pin.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, 0)
                Timber.i("PIN read as $pin")
                try {
                    // Any value still null makes a !! throw a NullPointerException, which the
                    // catch below turns into INCOMPATIBLE_DEVICE.
                    sensor = Sensor(
                        pin!!,
                        modelNumber!!,
                        serialNumber!!,
                        hardwareRevision!!,
                        firmwareRevision!!,
                        softwareRevision!!,
                        bluetoothDevice?.address!!

                    )
                    changeState(TaskState.CHECKING_FIRMWARE) {
                        checkFirmware()
                    }
                } catch (e: Exception) {
                    Timber.e("SST_SensorParametersMissing")
                    changeState(
                        TaskState.INCOMPATIBLE_DEVICE
                        )
                }

            } else if (characteristic == characteristics.firmwareStatus ) {
                // Unpack the firmware status if we can. A missing status is treated as READY.
                val data = characteristics.firmwareStatus.value
                val fwStatus = if (data == null || data.isEmpty()) {
                    Timber.d("onCharacteristicRead: status was null - treating it as READY")
                    // No status
                    FirmwareUpdateStatus.READY
                } else {
                    // Firmware has a status characteristic
                    val sts = characteristics.firmwareStatus.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT8,
                        0
                    )
                    // The enum has 8 entries, so any status of 8 or more is logged to Crashlytics
                    // and ends the task. The return skips the when below.
                    if (sts >= FirmwareUpdateStatus.values().size) {
                        FirebaseCrashlytics.getInstance().setCustomKey("status", sts)
                        Timber.e("SETUP_FwStatusInvalid")
                        changeState(TaskState.FIRMWARE_PROBLEM)
                        return
                    } else {
                        FirmwareUpdateStatus.values()[sts]
                    }
                }

                when (fwStatus) {
                    FirmwareUpdateStatus.PREPARED -> {
                        // The length write is the first write to firmwareUpdate; its completion
                        // starts the packet stream in onCharacteristicWriteOk.
                        writeLength()
                    }
                    FirmwareUpdateStatus.STORAGE_ERROR -> {
                        Timber.e("FW_STAT.STORAGE_ERROR")
                        changeState(TaskState.FIRMWARE_PROBLEM)
                    }
                    FirmwareUpdateStatus.LEN_ERROR -> {
                        Timber.e("FW_STAT.LEN_ERROR")
                        changeState(TaskState.FIRMWARE_PROBLEM)
                    }
                    FirmwareUpdateStatus.POWER_LOW_ERROR -> {
                        Timber.e("FW_STAT.POWER_LOW_ERROR")
                        changeState(TaskState.FIRMWARE_PROBLEM)
                    }
                    FirmwareUpdateStatus.CHECKSUM_ERROR -> {
                        Timber.e("FW_STAT.CHECKSUM_ERROR")
                        changeState(TaskState.FIRMWARE_PROBLEM)
                    }
                    FirmwareUpdateStatus.COMMITTING -> {
                        Timber.i("onCharacteristicRead: committing")
                        changeState(TaskState.FIRMWARE_VALIDATION) {
                            bluetoothGatt?.disconnect()
                            // Cleared so that a later firmware check uses the sensor's real
                            // firmware status and does not force another update.
                            forceFirmwareUpdate = false
                            val timer = Timer()
                            // The sensor reboots after committing, so the config check waits 20
                            // seconds before starting. The timer ends once its task has run.
                            timer.schedule(
                                timerTask { timer.cancel(); checkConfig() },
                                SENSOR_REBOOT_DELAY_MS
                            )
                        }
                    }
                    FirmwareUpdateStatus.READY,
                    FirmwareUpdateStatus.PKT_PROCESSED -> {
                        // This is a post-decrement, so with readCount at 30 the status is read up
                        // to 30 more times before a READY or PKT_PROCESSED status counts as a
                        // protocol error.
                        if (readCount-- > 0) {
                            // Keep polling the status until it moves on or the retries run out
                            readCharacteristic(characteristics.firmwareStatus)
                        } else {
                            Timber.e("SST_ProtocolError")
                            changeState(TaskState.FIRMWARE_PROBLEM)
                        }
                    }
                }
            }
        }

        override fun onCharacteristicWriteOk(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            if (characteristic == characteristics.controlPoint) {
                // Every control point command (prepare or commit) is followed by a status read,
                // which moves the update to its next step.
                readCharacteristic(characteristics.firmwareStatus )
            } else if (characteristic == characteristics.firmwareUpdate) {
                // mPacketsToSend acts as the step counter. A positive value sends the next packet,
                // 0 sends the checksum and moves the counter to -1, and -1 sends the commit. For
                // example, with 3 packets: length done → packet (2) → packet (1) → packet (0) →
                // checksum (-1) → commit.
                if (mPacketsToSend > 0) {
                    readData()
                    characteristics.firmwareUpdate.value = mPacket
                    writeCharacteristic(characteristics.firmwareUpdate)
                    mPacketsToSend--
                    val percentage = if (mTotalPacketsToSend == 0) 0 else
                        (((mTotalPacketsToSend - mPacketsToSend).toFloat() / mTotalPacketsToSend) * 100f).toInt()
                    // For example, with 900 packets in total and 450 left after the decrement, the
                    // percentage is 450/900·100 = 50. A value is posted only when it changes, so
                    // observers see each percentage once.
                    val shownPercentage = progressMLD.value
                    if (shownPercentage == null || percentage != shownPercentage) {
                        progressMLD.postValue(percentage)
                    }

                } else if (mPacketsToSend == 0) {
                    // By this point every packet has been read, so the stream is no longer needed.
                    mInputStream?.close()
                    writeChecksum()
                    mPacketsToSend--
                } else if (mPacketsToSend == -1) {
                    // Gives the commit its own poll budget for the status reads that follow the
                    // commit write.
                    readCount = FW_COUNT_COMMIT
                    writeControlPoint(ControlPoint.FW_COMMIT)
                } else {
                    Timber.e("SETUP_ProtocolError")
                    changeState(TaskState.FIRMWARE_PROBLEM)
                }
            }

        }

        fun checkFirmware() {
            Timber.d("checkFirmware")
            // A forced update is handled as BELOW_MIN, so it always takes the update path.
            when( if (forceFirmwareUpdate) {
                FirmwareStatus.BELOW_MIN
            }
            else {
                sensor.firmwareStatus
                    }) {
                FirmwareStatus.ABOVE_CURRENT -> {
                    changeState(TaskState.APP_OUT_OF_DATE)
                }
                FirmwareStatus.CURRENT -> {
                    Timber.d("checkFirmware: good. %s", sensor.firmwareString)
                    changeState(TaskState.FINISHED)
                }
                FirmwareStatus.BELOW_CURRENT,
                FirmwareStatus.BELOW_MIN -> {
                    changeState(TaskState.FIRMWARE_OUT_OF_DATE) {
                        updateFirmware()
                    }
                }
            }
        }

        fun updateFirmware() {
            Timber.d("updateFirmware")
            if (openFile()) {
                // Reset before a new upload, because readData XORs every packet into these four
                // bytes.
                mChecksum[0] = 0.toByte()
                mChecksum[1] = 0.toByte()
                mChecksum[2] = 0.toByte()
                mChecksum[3] = 0.toByte()
                readCount = FW_COUNT_PREP
                // The result is only logged; the update goes ahead whether or not the priority
                // request was accepted.
                val priorityRequested = bluetoothGatt?.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                Timber.d("updateFirmware: requestConnectionPriority result=$priorityRequested")
                writeControlPoint(ControlPoint.FW_PREPARE)
            } else {
                changeState(TaskState.FIRMWARE_PROBLEM)
            }
        }

        private var mInputStream : InputStream? = null
        /**
         * One buffer is reused for the length, data and checksum packets, and it is set as the
         * characteristic value before each write.
         */
        private var mPacket = ByteArray(FW_PACKET_SIZE)
        private val mChecksum = ByteArray(4)
        private var mPacketsToSend = 0
        private var mTotalPacketsToSend = 0
        private var mFileLen = 0
        /**
         * Remaining status polls. It is set before the prepare and before the commit, and counted
         * down in the READY or PKT_PROCESSED branch.
         */
        private var readCount = 0

        private fun openFile(): Boolean {
            Timber.d("openFile")
            var fileOpened = false
            try {
                mInputStream?.close()
                val stream =
                    APP.applicationContext.resources.openRawResource(R.raw.firmware)
                mInputStream = stream
                // available() on the raw resource is taken as the file length.
                val len = stream.available().toLong()
                if (len == 0L) {
                    Timber.e("SETUP_InvalidFirmwareFile")
                } else if (len >= FLASH_MAX) {
                    Timber.e("SETUP_InvalidFirmwareFile")
                } else {
                    // The length is rounded up to whole packets. For example, 1000 bytes gives
                    // ceil(1000/256) = 4 packets, and 1024 is announced as the file length.
                    val packets = Math.ceil(len.toDouble() / FW_PACKET_SIZE.toDouble())
                    mPacketsToSend = packets.toInt()
                    mTotalPacketsToSend = mPacketsToSend
                    mFileLen = mPacketsToSend * FW_PACKET_SIZE
                    Timber.d("openFile: len = $len, packets to send = $mPacketsToSend, mFileLen = $mFileLen")
                    fileOpened = true
                }
            } catch (nf: Resources.NotFoundException) {
                Timber.e(nf)
            } catch (ioe: IOException) {
                Timber.e(ioe)
            }
            // Closes the stream on every failure path, including a rejected length.
            if (!fileOpened) mInputStream?.close()
            return fileOpened
        }

        private fun writeLength() {
            // The length packet is a full 256 bytes of zeros with mFileLen written as a
            // little-endian UINT32 in its first four bytes.
            for (i in 0 until FW_PACKET_SIZE)
                mPacket[i] = 0
            characteristics.firmwareUpdate.value = mPacket
            characteristics.firmwareUpdate
                .setValue(mFileLen, BluetoothGattCharacteristic.FORMAT_UINT32, 0)
            writeCharacteristic(characteristics.firmwareUpdate)
        }

        private fun writeChecksum() {
            // The checksum packet is also full size: the four checksum bytes, then zeros.
            for (i in mPacket.indices)
                mPacket[i] = 0
            mPacket[0] = mChecksum[0]
            mPacket[1] = mChecksum[1]
            mPacket[2] = mChecksum[2]
            mPacket[3] = mChecksum[3]
            characteristics.firmwareUpdate.value = mPacket
            writeCharacteristic(characteristics.firmwareUpdate)
        }

        /**
         * Reads the next chunk into mPacket and folds it into the running checksum. The caller
         * then writes mPacket.
         */
        private fun readData() {
            var n = 0
            try {
                // A read may fill fewer than 256 bytes; n counts only the bytes read by this call.
                n = mInputStream!!.read(mPacket)
            } catch (e: IOException) {
                Timber.e(e)
                changeState(TaskState.FIRMWARE_PROBLEM)
            }
            if (n > 0) {
                // Byte i is XORed into checksum slot i % 4, so bytes 0, 4, 8 and so on accumulate
                // in mChecksum[0]. All 256 buffer bytes are folded in, which matches the full
                // packet that is written.
                for (i in 0 until FW_PACKET_SIZE) {
                    mChecksum[i % 4] = mChecksum[i % 4].xor(mPacket[i])
                }
                Timber.d("CS=%s", Arrays.toString(mChecksum))
            } else {
                // n stays 0 when read throws, and it is -1 at end of stream. Both cases end the
                // task.
                Timber.e("SETUP_FwFileReadError")
                changeState(TaskState.FIRMWARE_PROBLEM)
            }
        }
    }

    companion object {
        /**
         * The number of status polls allowed after the commit command; FW_COUNT_PREP is the number
         * allowed after the prepare command.
         */
        const val FW_COUNT_COMMIT = 10
        private const val FW_COUNT_PREP = 30
        private const val FW_PACKET_SIZE = 256
        private const val FLASH_MAX = 233472L // 228K
        /**
         * The time the sensor is given to reboot after committing before checkConfig runs.
         */
        private const val SENSOR_REBOOT_DELAY_MS = 20000L
    }
}
