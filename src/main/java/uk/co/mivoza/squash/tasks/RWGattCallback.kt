package uk.co.mivoza.squash.tasks

import android.bluetooth.BluetoothGattCallback

/*
 * GATT callback holding the BLE characteristics
 * used by the sensor tasks.
 */

open class RWGattCallback: BluetoothGattCallback() {
    /**
     * Callbacks match incoming characteristics against these instances by equality.
     */
    var characteristics = BleCharacteristics()
}
