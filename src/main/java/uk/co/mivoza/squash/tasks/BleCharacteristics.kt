/*
 * Resolves and holds the GATT characteristics a sensor must expose, so the task classes can read
 * and write them by property instead of by UUID. validateServicesAndChars checks the vendor
 * service, then a battery level, then the Device Information service, and assigns each lateinit
 * property in that order. It returns false at the first required item that is missing. Properties
 * assigned before that point keep their values, and later ones stay unassigned. The companion
 * object keeps the UUIDs and a table that getName uses to turn a characteristic into a readable
 * label.
 */
package uk.co.mivoza.squash.tasks

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

class BleCharacteristics {

    companion object {
        /**
         * Standard Client Characteristic Configuration descriptor UUID. It is public, unlike the
         * characteristic UUIDs below.
         */
        val CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val RW_DEVICES_UUID = UUID.fromString("00ADF5E7-77A3-4219-A991-4BE8211E2088")

        /**
         * Vendor service that validateServicesAndChars requires; every vendor characteristic below
         * is looked up inside this service only.
         */
        private val RW_SERVICE_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377e7f5ad00")
        private val PIN_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a3772bc2ad00")
        private val NUM_SESSIONS_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377a766ad00")
        private val NUM_IMPACTS_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377c13aad00")
        private val CONTROL_POINT_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377e537ad00")
        private val SESSION_ID_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377650dad00")
        private val IMPACT_ID_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377cef6ad00")
        private val IMPACT_DATA_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a3776b89ad00")
        private val SESSION_DATA_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a3771897ad00")
        private val FIRMWARE_UPDATE_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a3771e80ad00")
        private val FIRMWARE_STATUS_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377e45dad00")
        private val SESSION_TYPE_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a37706b6ad00")
        private val ERROR_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377f0ffad00")
        private val RW_BATTERY_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("88201e21-e84b-91a9-1942-a377f87cad00")
        /**
         * Standard Device Information service. It is required, so a device without it fails
         * validation even when every vendor characteristic is present.
         */
        private val DEVICE_INFORMATION_SERVICE_UUID = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB")
        private val MODEL_NUMBER_CHARACTERISTIC_UUID = UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB")
        private val SERIAL_NUMBER_CHARACTERISTIC_UUID = UUID.fromString("00002A25-0000-1000-8000-00805F9B34FB")
        private val HARDWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002A27-0000-1000-8000-00805F9B34FB")
        private val FIRMWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB")
        private val SOFTWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("00002A28-0000-1000-8000-00805F9B34FB")

        /**
         * Standard Battery Service, consulted only when the vendor service has no battery
         * characteristic of its own.
         */
        private val BATTERY_SERVICE_UUID = UUID.fromString("0000180F-0000-1000-8000-00805F9B34FB")
        private val BASS_BATTERY_LEVEL_CHARACTERISTIC_UUID = UUID.fromString("00002A19-0000-1000-8000-00805F9B34FB")

        /**
         * Labels for getName. The vendor battery UUID is listed, but the Battery Service level
         * UUID is not, so a fallback battery characteristic is labelled as unknown.
         */
        private val characteristicNames = mapOf(
            PIN_CHARACTERISTIC_UUID to "PIN_CHARACTERISTIC",
            NUM_SESSIONS_CHARACTERISTIC_UUID to "NUM_SESSIONS_CHARACTERISTIC",
            NUM_IMPACTS_CHARACTERISTIC_UUID to "NUM_IMPACTS_CHARACTERISTIC",
            CONTROL_POINT_CHARACTERISTIC_UUID to "CONTROL_POINT_CHARACTERISTIC",
            SESSION_ID_CHARACTERISTIC_UUID to "SESSION_ID_CHARACTERISTIC",
            IMPACT_ID_CHARACTERISTIC_UUID to "IMPACT_ID_CHARACTERISTIC",
            IMPACT_DATA_CHARACTERISTIC_UUID to "IMPACT_DATA_CHARACTERISTIC",
            SESSION_DATA_CHARACTERISTIC_UUID to "SESSION_DATA_CHARACTERISTIC",
            FIRMWARE_UPDATE_CHARACTERISTIC_UUID to "FIRMWARE_UPDATE_CHARACTERISTIC",
            FIRMWARE_STATUS_CHARACTERISTIC_UUID to "FIRMWARE_STATUS_CHARACTERISTIC",
            SESSION_TYPE_CHARACTERISTIC_UUID to "SESSION_TYPE_CHARACTERISTIC",
            RW_BATTERY_LEVEL_CHARACTERISTIC_UUID to "BATTERY_LEVEL_CHARACTERISTIC",
            MODEL_NUMBER_CHARACTERISTIC_UUID to "MODEL_NUMBER_CHARACTERISTIC",
            SERIAL_NUMBER_CHARACTERISTIC_UUID to "SERIAL_NUMBER_CHARACTERISTIC",
            HARDWARE_REVISION_CHARACTERISTIC_UUID to "HARDWARE_REVISION_CHARACTERISTIC",
            FIRMWARE_REVISION_CHARACTERISTIC_UUID to "FIRMWARE_REVISION_CHARACTERISTIC",
            SOFTWARE_REVISION_CHARACTERISTIC_UUID to "SOFTWARE_REVISION_CHARACTERISTIC",
            ERROR_CHARACTERISTIC_UUID to "ERROR_CHARACTERISTIC"
        )

        /**
         * Looks the characteristic up by UUID and never throws for an unlisted one. The lambda
         * supplies "Unknown " followed by the UUID's string form as the label instead.
         */
        fun getName(characteristic: BluetoothGattCharacteristic): String {
            return characteristicNames.getOrElse(characteristic.uuid) { "Unknown ${characteristic.uuid}" }
        }
    }

    /**
     * Each property stays unassigned until validateServicesAndChars reaches it, and reading it
     * before then throws UninitializedPropertyAccessException. The private setters mean only that
     * method can fill them.
     */
    lateinit var pin: BluetoothGattCharacteristic private set
    lateinit var numSessions: BluetoothGattCharacteristic private set
    lateinit var numImpacts: BluetoothGattCharacteristic private set
    lateinit var controlPoint: BluetoothGattCharacteristic private set
    lateinit var sessionId: BluetoothGattCharacteristic private set
    lateinit var impactId: BluetoothGattCharacteristic private set
    lateinit var impactData: BluetoothGattCharacteristic private set
    lateinit var sessionData: BluetoothGattCharacteristic private set
    lateinit var firmwareUpdate: BluetoothGattCharacteristic private set
    lateinit var firmwareStatus: BluetoothGattCharacteristic private set

    /**
     * Assigned only when the device exposes it, so reading it on a device without one throws even
     * after validation returned true.
     */
    lateinit var error: BluetoothGattCharacteristic private set // Optional
    /**
     * May belong to either the vendor service or the Battery Service, depending on which one
     * validation found.
     */
    lateinit var batteryLevel: BluetoothGattCharacteristic private set

    lateinit var modelNumber: BluetoothGattCharacteristic private set
    lateinit var serialNumber: BluetoothGattCharacteristic private set
    lateinit var hardwareRevision: BluetoothGattCharacteristic private set
    lateinit var firmwareRevision: BluetoothGattCharacteristic private set
    lateinit var softwareRevision: BluetoothGattCharacteristic private set

    /**
     * Returns true only when every required characteristic was found, and must succeed before any
     * required property is read. The early returns stop at the first gap: if the firmware status
     * characteristic is missing, the ten vendor characteristics before it are set, but
     * batteryLevel and the Device Information properties are not.
     */
    fun validateServicesAndChars(bluetoothGatt: BluetoothGatt): Boolean {
        // getService gives null when the device lacks the service, and the elvis operator turns
        // that into a failed validation.
        val service = bluetoothGatt.getService(RW_SERVICE_UUID) ?: return false
        pin = service.getCharacteristic(PIN_CHARACTERISTIC_UUID) ?: return false
        numSessions = service.getCharacteristic(NUM_SESSIONS_CHARACTERISTIC_UUID) ?: return false
        numImpacts = service.getCharacteristic(NUM_IMPACTS_CHARACTERISTIC_UUID) ?: return false
        controlPoint = service.getCharacteristic(CONTROL_POINT_CHARACTERISTIC_UUID) ?: return false
        sessionId = service.getCharacteristic(SESSION_ID_CHARACTERISTIC_UUID) ?: return false
        impactId = service.getCharacteristic(IMPACT_ID_CHARACTERISTIC_UUID) ?: return false
        impactData = service.getCharacteristic(IMPACT_DATA_CHARACTERISTIC_UUID) ?: return false
        sessionData = service.getCharacteristic(SESSION_DATA_CHARACTERISTIC_UUID) ?: return false
        firmwareUpdate = service.getCharacteristic(FIRMWARE_UPDATE_CHARACTERISTIC_UUID) ?: return false
        firmwareStatus = service.getCharacteristic(FIRMWARE_STATUS_CHARACTERISTIC_UUID) ?: return false

        // Absence does not fail validation; the property is simply left as it was.
        service.getCharacteristic(ERROR_CHARACTERISTIC_UUID)?.let { error = it } // Optional
        // Prefer the vendor battery characteristic, fall back to the standard Battery Service.
        // The handle may belong to either the vendor service or the Battery Service, so its
        // service cannot be assumed.
        batteryLevel = service.getCharacteristic(RW_BATTERY_LEVEL_CHARACTERISTIC_UUID) ?:
            bluetoothGatt.getService(BATTERY_SERVICE_UUID)?.getCharacteristic(BASS_BATTERY_LEVEL_CHARACTERISTIC_UUID) ?:
            return false

        // Checked only after the vendor and battery lookups succeed, so a failure here leaves
        // those properties assigned while the five properties below stay unassigned.
        val information = bluetoothGatt.getService(DEVICE_INFORMATION_SERVICE_UUID) ?: return false
        modelNumber = information.getCharacteristic(MODEL_NUMBER_CHARACTERISTIC_UUID) ?: return false
        serialNumber = information.getCharacteristic(SERIAL_NUMBER_CHARACTERISTIC_UUID) ?: return false
        hardwareRevision = information.getCharacteristic(HARDWARE_REVISION_CHARACTERISTIC_UUID) ?: return false
        firmwareRevision = information.getCharacteristic(FIRMWARE_REVISION_CHARACTERISTIC_UUID) ?: return false
        softwareRevision = information.getCharacteristic(SOFTWARE_REVISION_CHARACTERISTIC_UUID) ?: return false

        // Only reached when all required lookups succeeded; the error characteristic plays no part
        // in this result.
        return true
    }
}
