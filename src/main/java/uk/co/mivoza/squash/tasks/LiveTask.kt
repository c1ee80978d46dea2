/*
 * Drives a live sensor session over BLE: it reads battery level, then the session count, marks the
 * task READY and subscribes to numImpacts. Each notification starts an impactId write and then an
 * impactData read, and the read's result is classified and published via impactDataLD.
 * isOpInProgress and opPending keep one impact fetch or split in flight, with at most one more
 * queued. A successful split write finishes the task.
 */
package uk.co.mivoza.squash.tasks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.TaskState

/*
 * Live
 *
 * Expects an incoming stream of sensor events.
 * Starts by reading the battery level which it
 * then stores. Reads the numSessions and enables
 * numImpacts notifications.
 *
 * Then expects split requests and the incoming impacts
 * which it then reads and classifies.
 */

class LiveTask: SensorTask() {
    /**
     * Holds the session count from the numSessions read and stays null until that read returns a
     * value.
     */
    var numAvailableSessions: Int? = null
        private set


    override val gattCallback = LiveGattCallback()

    private val impactDataMLD = MutableLiveData<ImpactData>()
    val impactDataLD: LiveData<ImpactData> get() = impactDataMLD

    /**
     * Gives the LiveData a set value of null, so observers receive null before the first impact.
     * setValue must run on the main thread, so the task has to be created there.
     */
    init {
        impactDataMLD.value = null
    }

    fun split() {
        gattCallback.split()
    }

    private enum class Operation {
        None,
        Impact,
        Split
    }

    inner class LiveGattCallback : SensorTask.SensorGattCallback() {
        /**
         * True from the start of an impact fetch or split, and cleared only when an impactData
         * read completes with nothing pending.
         */
        private var isOpInProgress = false
        /**
         * Holds at most one queued request, and whichever of split() or a numImpacts notification
         * sets it last wins.
         */
        private var opPending = Operation.None

        override fun onValidServicesDiscovered() {
            readCharacteristic(characteristics.batteryLevel)
        }

        override fun onCharacteristicReadOk(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            when (characteristic) {
                characteristics.batteryLevel -> {
                    if (characteristic.value != null) {
                        // Reads the first byte as unsigned, 0 to 255. A null value is only logged,
                        // and the sequence still continues to numSessions.
                        val batteryLevel = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0)
                        sensor.batteryLevel = batteryLevel
                        Timber.i("onCharacteristicRead: battery level = $batteryLevel")
                    }
                    else {
                        Timber.e("onCharacteristicRead: battery level = NULL!")
                    }

                    readCharacteristic(characteristics.numSessions)

                }
                characteristics.numSessions -> {
                    // Unlike the battery level, a missing session count stops the sequence with
                    // CONNECTION_PROBLEM.
                    if (characteristic.value == null) {
                        Timber.e("SENSOR_NoNumSessions")
                        changeState(TaskState.CONNECTION_PROBLEM)
                    }
                    else {
                        numAvailableSessions = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0)
                        Timber.i("onCharacteristicRead: numAvailableSessions = $numAvailableSessions")
                        changeState(TaskState.READY)
                        // Both local enabling and the ENABLE_NOTIFICATION_VALUE descriptor write
                        // are needed to receive numImpacts updates. If the descriptor is absent,
                        // no write is made.
                        gatt.setCharacteristicNotification(characteristics.numImpacts, true)
                        val uuid = BleCharacteristics.CLIENT_CHARACTERISTIC_CONFIG_UUID
                        characteristics.numImpacts.getDescriptor(uuid)?.run {
                            value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            gatt.writeDescriptor(this)
                        }
                    }
                }
                characteristics.impactData -> {
                    // The queued request, if any, is issued before this impact is decoded. With
                    // none queued, the exchange ends, and the next notification can start a fetch.
                    when (opPending) {
                        Operation.Impact -> {
                            opPending = Operation.None
                            characteristics.impactId.setValue(-1, BluetoothGattCharacteristic.FORMAT_UINT32, 0)
                            writeCharacteristic(characteristics.impactId)
                        }
                        Operation.Split -> {
                            opPending = Operation.None
                            writeControlPoint(ControlPoint.SPLIT_SESSION)
                        }
                        else -> {
                            isOpInProgress = false
                        }
                    }
                    // Builds the impact from the characteristic's stored value with the current
                    // schema, classifies it, and posts it with postValue, which accepts calls from
                    // any thread.
                    val impactData = ImpactData(characteristics.impactData, ISession.CURRENT_SCHEMA_ID).apply {
                        classifyImpact()
                    }
                    impactDataMLD.postValue(impactData)
                }
            }
        }

        override fun onCharacteristicWriteOk(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            when (characteristic) {
                characteristics.impactId -> {
                    // This is the second step of an impact fetch: once impactId is written,
                    // impactData is read.
                    readCharacteristic(characteristics.impactData)
                }
                characteristics.controlPoint -> {
                    // Every successful control-point write ends the task; in this callback the
                    // only such write is SPLIT_SESSION.
                    changeState(TaskState.FINISHED)
                }
            }

        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)

            Timber.d("onCharacteristicChanged ${BleCharacteristics.getName(characteristic)}")

            when (characteristic) {
                characteristics.numImpacts -> {
                    // Notifications that arrive mid-exchange collapse into one pending Impact, so
                    // three notifications during one fetch cause just one extra fetch.
                    if (!isOpInProgress) {
                        isOpInProgress = true
                        characteristics.impactId.setValue(-1, BluetoothGattCharacteristic.FORMAT_UINT32, 0)
                        writeCharacteristic(characteristics.impactId)
                    } else {
                        opPending = Operation.Impact
                    }

                }
                else -> {
                    Timber.d("onCharacteristicChanged: unexpected characteristic: ${characteristic.uuid}")
                }
            }
        }

        fun split() {
            if (!isOpInProgress) {
                isOpInProgress = true
                writeControlPoint(ControlPoint.SPLIT_SESSION)
            } else {
                opPending = Operation.Split
            }
        }

    }
}
