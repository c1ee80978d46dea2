package uk.co.mivoza.squash.tasks

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.Sensor
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.TaskState

/**
 * Base of the sensor tasks. It checks the Bluetooth set-up, finds the sensor (by a scan, or by the
 * stored address), connects, validates the GATT table and then hands over to the subclass's
 * callback. State changes run on the main thread, in order, and are ignored once the task has
 * reached a terminal state, which also closes the connection.
 */
abstract class SensorTask {

    abstract val gattCallback: SensorGattCallback

    /**
     * When true every state change is held back by STATE_CHANGE_DELAY_MS, so each step stays on
     * screen long enough to be seen.
     */
    open val shouldDelayStateChanges = false

    /**
     * Starts as the stored sensor, so a battery level read by the task is the one the toolbar shows.
     */
    var sensor: Sensor = SQUASH.sensor

    var bluetoothDevice: BluetoothDevice? = null
        private set
    var bluetoothGatt: BluetoothGatt? = null
        private set

    private val taskStateMLD = MutableLiveData(TaskState.INIT)
    val taskStateLD: LiveData<TaskState> = taskStateMLD

    @Volatile
    var taskState = TaskState.INIT
        private set

    private var forceReBind = false
    private var scanner: BluetoothLeScanner? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A re-bind ignores the stored sensor and scans for one afresh.
     */
    fun setForceReBind(forceReBind: Boolean) {
        this.forceReBind = forceReBind
    }

    fun run() {
        checkConfig()
    }

    fun cancel() {
        changeState(TaskState.CANCELLED)
    }

    /**
     * Sets the state on the main thread and then runs `then`. May be called from any thread.
     */
    fun changeState(state: TaskState, then: (() -> Unit)? = null) {
        handler.postDelayed({
            if (taskState.isTerminal()) {
                Timber.d("changeState: $state ignored after $taskState")
            } else {
                Timber.d("changeState: $taskState -> $state")
                taskState = state
                if (state.isTerminal()) release()
                taskStateMLD.value = state
                then?.invoke()
            }
        }, if (shouldDelayStateChanges) STATE_CHANGE_DELAY_MS else 0L)
    }

    /**
     * Checks the Bluetooth set-up and goes on to find the sensor. Also restarts the connection
     * after a firmware update.
     */
    fun checkConfig() {
        changeState(TaskState.CHECKING_CONFIG) {
            val adapter = (APP.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
            when {
                adapter == null -> changeState(TaskState.MISSING_FEATURES)
                !APP.areAllPermissionsInForce() -> changeState(TaskState.PERMISSION_DENIED)
                !adapter.isEnabled -> changeState(TaskState.BLE_NOT_ENABLED)
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !LocationManagerCompat.isLocationEnabled(
                    APP.getSystemService(Context.LOCATION_SERVICE) as LocationManager) ->
                    changeState(TaskState.LOCATION_NOT_ENABLED)
                else -> changeState(TaskState.SEARCHING) { search(adapter) }
            }
        }
    }

    private fun search(adapter: BluetoothAdapter) {
        // A device found earlier by this task is reused when the connection is restarted.
        val device = bluetoothDevice ?: if (!forceReBind && SQUASH.sensor.bdAddress.isNotEmpty())
            adapter.getRemoteDevice(SQUASH.sensor.bdAddress) else null
        if (device != null) {
            connect(device)
            return
        }
        val leScanner = adapter.bluetoothLeScanner ?: return changeState(TaskState.CONFIG_PROBLEM)
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(BleCharacteristics.RW_DEVICES_UUID)).build()
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        scanner = leScanner
        leScanner.startScan(listOf(filter), settings, scanCallback)
        handler.postDelayed(scanTimeout, SCAN_TIMEOUT_MS)
    }

    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Only the first result is taken.
            if (stopScan()) connect(result.device)
        }

        override fun onScanFailed(errorCode: Int) {
            Timber.e("SENSOR_ScanFailed")
            stopScan()
            changeState(TaskState.CONFIG_PROBLEM)
        }
    }

    private val scanTimeout = Runnable {
        stopScan()
        changeState(TaskState.SENSOR_NOT_FOUND)
    }

    /**
     * @return true if a scan was running
     */
    private fun stopScan(): Boolean {
        handler.removeCallbacks(scanTimeout)
        val leScanner = scanner ?: return false
        scanner = null
        leScanner.stopScan(scanCallback)
        return true
    }

    private fun connect(device: BluetoothDevice) {
        bluetoothDevice = device
        changeState(TaskState.CONNECTING) {
            bluetoothGatt = device.connectGatt(APP, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            if (bluetoothGatt == null) changeState(TaskState.CONNECTION_PROBLEM)
        }
    }

    private fun release() {
        stopScan()
        bluetoothGatt?.run {
            disconnect()
            close()
        }
    }

    open inner class SensorGattCallback : RWGattCallback() {

        /**
         * Called once the services and characteristics have been checked and the task is CONNECTED.
         */
        open fun onValidServicesDiscovered() {}

        open fun onCharacteristicReadOk(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {}

        open fun onCharacteristicWriteOk(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {}

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            Timber.d("onConnectionStateChange status=$status newState=$newState")
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!gatt.discoverServices()) changeState(TaskState.CONNECTION_PROBLEM)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close()
                // The sensor reboots after a firmware commit; checkConfig reconnects later.
                if (taskState != TaskState.FIRMWARE_VALIDATION) changeState(TaskState.CONNECTION_PROBLEM)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            when {
                status != BluetoothGatt.GATT_SUCCESS -> changeState(TaskState.CONNECTION_PROBLEM)
                !characteristics.validateServicesAndChars(gatt) -> changeState(TaskState.INCOMPATIBLE_DEVICE)
                else -> changeState(TaskState.CONNECTED) { onValidServicesDiscovered() }
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            when {
                status == BluetoothGatt.GATT_SUCCESS -> onCharacteristicReadOk(gatt, characteristic)
                // The PIN is the one encrypted read, so a failure while bonding is a failed bond.
                taskState == TaskState.BONDING -> changeState(TaskState.BOND_FAILED)
                else -> changeState(TaskState.CONNECTION_PROBLEM)
            }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onCharacteristicWriteOk(gatt, characteristic)
            } else {
                changeState(TaskState.CONNECTION_PROBLEM)
            }
        }

        fun readCharacteristic(characteristic: BluetoothGattCharacteristic) {
            if (bluetoothGatt?.readCharacteristic(characteristic) != true) {
                Timber.e("SENSOR_ReadFailed")
                changeState(TaskState.CONNECTION_PROBLEM)
            }
        }

        fun writeCharacteristic(characteristic: BluetoothGattCharacteristic) {
            if (bluetoothGatt?.writeCharacteristic(characteristic) != true) {
                Timber.e("SENSOR_WriteFailed")
                changeState(TaskState.CONNECTION_PROBLEM)
            }
        }

        /**
         * Writes the command's character as one byte to the control point.
         */
        fun writeControlPoint(command: ControlPoint) {
            characteristics.controlPoint.value = byteArrayOf(command.cmdCode.code.toByte())
            writeCharacteristic(characteristics.controlPoint)
        }
    }

    companion object {
        private const val STATE_CHANGE_DELAY_MS = 500L
        private const val SCAN_TIMEOUT_MS = 10000L
    }
}
