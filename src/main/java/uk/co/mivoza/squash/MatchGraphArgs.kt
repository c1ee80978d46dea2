/*
 * Carries a single required position argument for a match graph screen, converting it to and from
 * a Bundle or a SavedStateHandle under the key "position". Both readers throw
 * IllegalArgumentException when the key is missing, and the SavedStateHandle reader also throws
 * when the key holds null.
 */
package uk.co.mivoza.squash

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MatchGraphArgs(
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
        fun fromBundle(bundle: Bundle): MatchGraphArgs {
            bundle.setClassLoader(MatchGraphArgs::class.java.classLoader)
            val __position : Int
            if (bundle.containsKey("position")) {
                // This runs only when the key exists, so a missing position throws instead of
                // becoming getInt's default of zero.
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return MatchGraphArgs(__position)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MatchGraphArgs {
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                // Values in the handle are boxed, so a stored null is possible here, and it is
                // rejected below.
                __position = savedStateHandle["position"]
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            return MatchGraphArgs(__position)
        }
    }
}
