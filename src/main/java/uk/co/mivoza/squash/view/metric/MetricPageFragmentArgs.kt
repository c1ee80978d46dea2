/*
 * Holds the single required integer navigation argument "position" and converts it to and from a
 * Bundle or a SavedStateHandle under that same key. The to* methods write the value, and the
 * companion's from* factories read it back. Both factories throw IllegalArgumentException when the
 * key is absent, so whoever navigates here must always put it in.
 */
package uk.co.mivoza.squash.view.metric

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MetricPageFragmentArgs(
    val position: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("position", this.position)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("position", this.position)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MetricPageFragmentArgs {
            bundle.setClassLoader(MetricPageFragmentArgs::class.java.classLoader)
            val __position : Int
            if (bundle.containsKey("position")) {
                // Bundle.getInt returns 0 for a missing key, so the containsKey check above is
                // what makes the argument required.
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return MetricPageFragmentArgs(__position)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MetricPageFragmentArgs {
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                // A SavedStateHandle can hold null under a key that exists, so the key being
                // present is not enough; this check also lets __position smart-cast to Int below.
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return MetricPageFragmentArgs(__position)
        }
    }
}
