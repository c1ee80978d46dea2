/*
 * Sends one control-point command to the sensor and finishes once the write is acknowledged. After
 * the services check out, the callback writes the command, ignores reads, and waits for a
 * successful write on the controlPoint characteristic.
 */
package uk.co.mivoza.squash.tasks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.TaskState

class CommandTask(command: ControlPoint): SensorTask() {

    override val gattCallback = object : SensorGattCallback() {

        override fun onValidServicesDiscovered() {
            writeControlPoint(command)
        }

        override fun onCharacteristicReadOk(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        }

        override fun onCharacteristicWriteOk(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // Writes to any other characteristic leave the task running.
            if (characteristic == characteristics.controlPoint) {
                changeState(TaskState.FINISHED)
            }
        }
    }
}
