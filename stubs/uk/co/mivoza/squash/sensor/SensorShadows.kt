// Stand-in sensor's side of android.bluetooth: Robolectric shadows (adapter, scanner, device, GATT) that put StandInSensor on the air; register all four in robolectric.properties.
package uk.co.mivoza.squash.sensor

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner

private val mainHandler get() = Handler(Looper.getMainLooper())

/**
 * Bluetooth starts switched on; `BluetoothAdapter.disable()` turns it off.
 */
@Implements(BluetoothAdapter::class)
class SensorAdapterShadow : ShadowBluetoothAdapter() {
    init {
        setState(BluetoothAdapter.STATE_ON)
    }
}

/**
 * A scan reports the stand-in sensor once, in a later message, when it is in range and matches
 * the scan's filters.
 */
@Implements(BluetoothLeScanner::class)
class SensorScannerShadow : ShadowBluetoothLeScanner() {
    @Implementation
    override fun startScan(filters: List<ScanFilter>?, settings: ScanSettings?, callback: ScanCallback) {
        super.startScan(filters, settings, callback)
        val sensor = StandInSensor.current
        if (!sensor.inRange) return
        val result = sensor.scanResult()
        if (filters.isNullOrEmpty() || filters.any { it.matches(result) }) {
            mainHandler.post {
                // Android keeps calling onScanResult for each advertisement it hears while the
                // scan runs, but this shadow calls it at most once per startScan.
                if (callback in scanCallbacks) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
            }
        }
    }
}

/**
 * connectGatt reaches the stand-in sensor when it has its address and is in range; otherwise the
 * attempt fails after CONNECT_TIMEOUT_MS, as it does on a phone.
 */
@Implements(BluetoothDevice::class)
class SensorDeviceShadow : ShadowBluetoothDevice() {
    @Implementation
    override fun connectGatt(context: Context?, autoConnect: Boolean, callback: BluetoothGattCallback?,
                             transport: Int): BluetoothGatt {
        val gatt = super.connectGatt(context, autoConnect, callback, transport)
        // autoConnect is never read. On Android, autoConnect true waits for the device with no
        // timeout, but here a sensor that is out of range still fails after CONNECT_TIMEOUT_MS.
        Shadow.extract<SensorGattShadow>(gatt).connect(StandInSensor.current)
        return gatt
    }

    companion object {
        const val CONNECT_TIMEOUT_MS = 30000L
    }
}

/**
 * The link to the stand-in sensor. Each answer is a callback in its own main-looper message;
 * written values are copied when written and read values are set when the callback is delivered.
 * Nothing is delivered after close().
 */
@Implements(BluetoothGatt::class)
class SensorGattShadow : ShadowBluetoothGatt() {
    @RealObject
    private lateinit var gatt: BluetoothGatt

    private var sensor: StandInSensor? = null
    private var connected = false
    private var notifying = false
    private var services = emptyList<BluetoothGattService>()

    internal fun connect(target: StandInSensor) {
        sensor = target
        if (target.inRange && gatt.device.address == target.address) {
            deliver {
                // Not when the attempt was abandoned meanwhile.
                if (sensor === target) {
                    connected = true
                    target.links.add(this)
                    it.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
                }
            }
        } else {
            mainHandler.postDelayed({
                if (!isClosed && sensor === target) {
                    gattCallback?.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED)
                }
            }, SensorDeviceShadow.CONNECT_TIMEOUT_MS)
        }
    }

    private fun deliver(callback: (BluetoothGattCallback) -> Unit) {
        mainHandler.post { if (!isClosed) gattCallback?.let(callback) }
    }

    /** Ends the link from the sensor's side. */
    internal fun drop(status: Int) {
        if (!connected) return
        unlink()
        deliver { it.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED) }
    }

    private fun unlink() {
        connected = false
        notifying = false
        sensor?.links?.remove(this)
    }

    internal fun notifyNumImpacts(value: ByteArray) {
        if (!connected || !notifying) return
        val characteristic = getService(StandInSensor.SERVICE)?.getCharacteristic(StandInSensor.NUM_IMPACTS) ?: return
        deliver {
            characteristic.value = value
            it.onCharacteristicChanged(gatt, characteristic, value)
        }
    }

    @Implementation
    override fun discoverServices(): Boolean {
        val target = sensor ?: return false
        if (!connected) return false
        services = target.services()
        deliver { it.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS) }
        return true
    }

    @Implementation
    override fun getServices(): List<BluetoothGattService> = services

    @Implementation
    override fun getService(uuid: UUID?): BluetoothGattService? = services.firstOrNull { it.uuid == uuid }

    @Implementation
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        val target = sensor ?: return false
        // Android's BluetoothGatt returns false for a new read or write while another GATT
        // operation is still pending. This shadow accepts any number at once and answers each one
        // in its own main-looper message.
        if (!connected || characteristic.service == null ||
            characteristic.properties and BluetoothGattCharacteristic.PROPERTY_READ == 0) return false
        val (status, value) = target.read(characteristic.uuid, gatt.device)
        deliver {
            if (status == BluetoothGatt.GATT_SUCCESS) characteristic.value = value
            it.onCharacteristicRead(gatt, characteristic, value, status)
        }
        return true
    }

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        val target = sensor ?: return false
        val value = characteristic.value?.clone() ?: return false
        // Android also accepts a characteristic that has only PROPERTY_WRITE_NO_RESPONSE, but this
        // shadow requires PROPERTY_WRITE and ignores the write type.
        if (!connected || characteristic.service == null ||
            characteristic.properties and BluetoothGattCharacteristic.PROPERTY_WRITE == 0) return false
        val status = target.write(characteristic.uuid, value)
        deliver { it.onCharacteristicWrite(gatt, characteristic, status) }
        if (target.dropLinkAfterWrite) {
            target.dropLinkAfterWrite = false
            drop(GATT_CONN_TERMINATE_PEER_USER)
        }
        return true
    }

    @Implementation
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int): Int {
        characteristic.value = value
        return if (writeCharacteristic(characteristic)) BluetoothStatusCodes.SUCCESS else BluetoothStatusCodes.ERROR_UNKNOWN
    }

    @Implementation
    override fun setCharacteristicNotification(characteristic: BluetoothGattCharacteristic, enable: Boolean): Boolean =
        connected && characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0

    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor): Boolean {
        val characteristic = descriptor.characteristic
        val value = descriptor.value?.clone() ?: return false
        if (!connected || characteristic?.service == null) return false
        if (descriptor.uuid == StandInSensor.CCCD && characteristic.uuid == StandInSensor.NUM_IMPACTS) {
            notifying = value.isNotEmpty() && value[0].toInt() and 1 != 0
        }
        deliver { it.onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS) }
        return true
    }

    @Implementation
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor, value: ByteArray): Int {
        descriptor.value = value
        return if (writeDescriptor(descriptor)) BluetoothStatusCodes.SUCCESS else BluetoothStatusCodes.ERROR_UNKNOWN
    }

    @Implementation
    override fun disconnect() {
        if (connected) {
            drop(BluetoothGatt.GATT_SUCCESS)
        } else {
            // A connection still being made is abandoned.
            sensor = null
        }
    }

    @Implementation
    override fun close() {
        super.close()
        unlink()
    }

    companion object {
        private const val GATT_ERROR = 133
        private const val GATT_CONN_TERMINATE_PEER_USER = 19
    }
}
