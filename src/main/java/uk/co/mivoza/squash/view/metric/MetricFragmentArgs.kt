/*
 * Carries the metric screen's navigation arguments, a page position and a stat type. It converts
 * them to and from a Bundle or a SavedStateHandle under the keys position and statType. Both
 * readers require each key and reject null, throwing IllegalArgumentException instead of using
 * defaults.
 */
package uk.co.mivoza.squash.view.metric

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MetricFragmentArgs(
        val position: Int,
        val statType: String
) : NavArgs {
    /**
     * Writes both fields under the same keys that fromBundle reads, so the round trip gives an
     * equal instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("position", this.position)
        result.putString("statType", this.statType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("position", this.position)
        result.set("statType", this.statType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MetricFragmentArgs {
            // The class loader is set before reading, so the bundle can unparcel its values using
            // this app's classes.
            bundle.setClassLoader(MetricFragmentArgs::class.java.classLoader)
            val __position : Int
            // getInt returns 0 for an absent key, so presence is checked first to tell a missing
            // argument apart from a real position of 0.
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            val __statType : String?
            if (bundle.containsKey("statType")) {
                __statType = bundle.getString("statType")
                // A key that is present but holds null is still rejected, because statType is
                // non-null.
                if (__statType == null) {
                    throw IllegalArgumentException("Argument \"statType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"statType\" is missing and does not have an android:defaultValue")
            }
            return MetricFragmentArgs(__position, __statType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MetricFragmentArgs {
            // The handle returns values untyped, so position is read as a nullable Int and null is
            // rejected even when the key exists.
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            val __statType : String?
            if (savedStateHandle.contains("statType")) {
                __statType = savedStateHandle["statType"]
                if (__statType == null) {
                    throw IllegalArgumentException("Argument \"statType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"statType\" is missing and does not have an android:defaultValue")
            }
            // After the throwing null checks, the nullable locals smart-cast to non-null for the
            // constructor.
            return MetricFragmentArgs(__position, __statType)
        }
    }
}
