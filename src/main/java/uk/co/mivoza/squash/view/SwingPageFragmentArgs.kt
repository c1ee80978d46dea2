/*
 * Carries SwingPageFragment's one required integer argument, position, and converts it to and from
 * a Bundle or a SavedStateHandle under the key "position". toBundle and fromBundle are a matching
 * pair, as are toSavedStateHandle and fromSavedStateHandle. Because the argument has no default
 * value, both readers throw IllegalArgumentException when the key is absent.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SwingPageFragmentArgs(
    val position: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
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
        fun fromBundle(bundle: Bundle): SwingPageFragmentArgs {
            bundle.classLoader = SwingPageFragmentArgs::class.java.classLoader
            val __position : Int
            // getInt returns 0 for a missing key, so the explicit check is what tells a missing
            // argument apart from position 0.
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return SwingPageFragmentArgs(__position)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SwingPageFragmentArgs {
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                __position = savedStateHandle["position"]
                // A SavedStateHandle can hold null under a key that is present, so a stored null
                // is rejected here as well.
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return SwingPageFragmentArgs(__position)
        }
    }
}
