/*
 * Drives a session split over GATT by reading the sensor's session count, writing SPLIT_SESSION to
 * the control point, and then reading the count again. The first read stores the count in
 * priorNumSessions and triggers the write. A successful write triggers the second read. That read
 * finishes the task if the count grew, or cancels it otherwise. A null characteristic value ends
 * the task with CONNECTION_PROBLEM.
 */
package uk.co.mivoza.squash.tasks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import timber.log.Timber
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.TaskState

class SplitTask : SensorTask() {


    override val gattCallback = object : SensorGattCallback() {
        override fun onValidServicesDiscovered() {
            readCharacteristic(characteristics.numSessions)
        }

        override fun onCharacteristicReadOk(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            if (characteristic === characteristics.numSessions) {

                if (characteristic.value == null) {
                    Timber.e( "SENSOR_NoNumSessions")
                    changeState(TaskState.CONNECTION_PROBLEM)
                } else {
                    // Reads an unsigned 16-bit value at offset 0, so the count ranges from 0 to
                    // 65535.
                    val numAvailableSessions = characteristic.getIntValue(
                        BluetoothGattCharacteristic.FORMAT_UINT16, 0
                    )
                    Timber.i( "onCharacteristicRead: numAvailableSessions = $numAvailableSessions")

                    // A second read after the split: a new session means the split worked.
                    priorNumSessions?.let {
                        // For example, a prior count of 4 gives FINISHED when the new read is 5,
                        // and CANCELLED when it is still 4.
                        if (numAvailableSessions > it) {
                            changeState(TaskState.FINISHED)
                        } else {
                            changeState(TaskState.CANCELLED)

                        }
                    }

                        ?: kotlin.run {
                            priorNumSessions = numAvailableSessions
                            writeControlPoint(ControlPoint.SPLIT_SESSION)
                        }

                }

            }
        }


        override fun onCharacteristicWriteOk(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            if (characteristic == characteristics.controlPoint) {
                readCharacteristic(characteristics.numSessions)
            }
        }
    }

    /**
     * Stays null until the first count is read, and a non-null value selects the comparison
     * branch. SplitAction uses it as the new session's id.
     */
    var priorNumSessions: Int? = null
        private set
}
