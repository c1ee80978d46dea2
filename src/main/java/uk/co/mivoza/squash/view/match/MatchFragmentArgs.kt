/*
 * Carries the single required integer "position" argument in and out of a Bundle or a
 * SavedStateHandle under that same key, so either form round-trips the value. The companion
 * readers reject a missing key instead of falling back to a default.
 */
package uk.co.mivoza.squash.view.match

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MatchFragmentArgs(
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
        fun fromBundle(bundle: Bundle): MatchFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.classLoader = MatchFragmentArgs::class.java.classLoader
            val __position : Int
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                // No default exists, so an absent key fails here instead of getting the 0 that
                // getInt would return for a missing key.
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return MatchFragmentArgs(__position)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MatchFragmentArgs {
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                // A handle can hold an explicit null under the key; for an Int argument that is
                // rejected, just like a missing key.
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return MatchFragmentArgs(__position)
        }
    }
}
