/*
 * Carries the two navigation arguments of a live graph screen, a position and a title, and
 * converts them to and from a Bundle or a SavedStateHandle under the keys "position" and "title".
 * The to-methods write both keys. The from-methods read them back and throw
 * IllegalArgumentException when either key is absent or the title is null, so every instance they
 * build has both values.
 */
package uk.co.mivoza.squash

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class LiveGraphArgs(
    val position: Int,
    val title: String
) : NavArgs {
    /**
     * Builds a fresh Bundle on each call, and fromBundle reads the same keys back, so a round trip
     * gives an equal object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("position", this.position)
        result.putString("title", this.title)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("position", this.position)
        result.set("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveGraphArgs {
            // Sets this class's loader on the bundle before any value is read, for unparcelling
            // its contents.
            bundle.setClassLoader(LiveGraphArgs::class.java.classLoader)
            val __position : Int
            if (bundle.containsKey("position")) {
                // This runs only once the key is known to exist, so a missing position throws
                // instead of taking getInt's default of zero.
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // A present key that holds null is rejected just like a missing one, which keeps
                // title non-null.
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return LiveGraphArgs(__position, __title)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): LiveGraphArgs {
            val __position : Int?
            if (savedStateHandle.contains("position")) {
                // The handle stores boxed values, so position can come back null even when the key
                // exists, and that case is rejected below.
                __position = savedStateHandle["position"]
                if (__position == null) {
                    throw IllegalArgumentException("Argument \"position\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (savedStateHandle.contains("title")) {
                __title = savedStateHandle["title"]
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return LiveGraphArgs(__position, __title)
        }
    }
}
