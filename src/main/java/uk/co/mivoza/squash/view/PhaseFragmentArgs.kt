/*
 * Carries the single required integer startPosition for PhaseFragment, moving it to and from a
 * Bundle or a SavedStateHandle under the key "startPosition". Both readers throw
 * IllegalArgumentException when the key is absent, since no default exists. The SavedStateHandle
 * reader also throws when the stored value is null.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PhaseFragmentArgs(
    val startPosition: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("startPosition", this.startPosition)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("startPosition", this.startPosition)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhaseFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = PhaseFragmentArgs::class.java.classLoader
            val __startPosition : Int
            if (bundle.containsKey("startPosition")) {
                __startPosition = bundle.getInt("startPosition")
            } else {
                throw IllegalArgumentException("Required argument \"startPosition\" is missing and does not have an android:defaultValue")
            }
            return PhaseFragmentArgs(__startPosition)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PhaseFragmentArgs {
            val __startPosition : Int?
            if (savedStateHandle.contains("startPosition")) {
                // The key can be present while holding null, which an Int argument rejects below.
                __startPosition = savedStateHandle["startPosition"]
                if (__startPosition == null) {
                    throw IllegalArgumentException("Argument \"startPosition\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"startPosition\" is missing and does not have an android:defaultValue")
            }
            return PhaseFragmentArgs(__startPosition)
        }
    }
}
