/*
 * Holds the sensor setup screen's two boolean navigation arguments and converts them to and from a
 * Bundle or a SavedStateHandle. The to-methods write each value under a fixed string key. The
 * from-methods read those same keys back, so the keys must match in all four methods. A missing
 * key falls back to false, the constructor default.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SetupSensorFragmentArgs(
    val forceReBind: Boolean = false,
    val forceFirmwareUpdate: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("forceReBind", this.forceReBind)
        result.putBoolean("forceFirmwareUpdate", this.forceFirmwareUpdate)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["forceReBind"] = this.forceReBind
        result["forceFirmwareUpdate"] = this.forceFirmwareUpdate
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetupSensorFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = SetupSensorFragmentArgs::class.java.classLoader
            val __forceReBind : Boolean
            // A missing key gives false, so an empty Bundle yields SetupSensorFragmentArgs(false,
            // false).
            if (bundle.containsKey("forceReBind")) {
                __forceReBind = bundle.getBoolean("forceReBind")
            } else {
                __forceReBind = false
            }
            val __forceFirmwareUpdate : Boolean
            if (bundle.containsKey("forceFirmwareUpdate")) {
                __forceFirmwareUpdate = bundle.getBoolean("forceFirmwareUpdate")
            } else {
                __forceFirmwareUpdate = false
            }
            return SetupSensorFragmentArgs(__forceReBind, __forceFirmwareUpdate)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                SetupSensorFragmentArgs {
            val __forceReBind : Boolean?
            if (savedStateHandle.contains("forceReBind")) {
                __forceReBind = savedStateHandle["forceReBind"]
                // A key that is present but holds null is rejected with an exception, unlike a
                // missing key, which becomes false.
                if (__forceReBind == null) {
                    throw IllegalArgumentException("Argument \"forceReBind\" of type boolean does not support null values")
                }
            } else {
                __forceReBind = false
            }
            val __forceFirmwareUpdate : Boolean?
            if (savedStateHandle.contains("forceFirmwareUpdate")) {
                __forceFirmwareUpdate = savedStateHandle["forceFirmwareUpdate"]
                // The same presence, null and default rule as forceReBind applies to this
                // argument.
                if (__forceFirmwareUpdate == null) {
                    throw IllegalArgumentException("Argument \"forceFirmwareUpdate\" of type boolean does not support null values")
                }
            } else {
                __forceFirmwareUpdate = false
            }
            return SetupSensorFragmentArgs(__forceReBind, __forceFirmwareUpdate)
        }
    }
}
