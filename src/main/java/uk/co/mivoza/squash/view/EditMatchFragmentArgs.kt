/*
 * Holds the one required integer argument, feedIndex, for the match-editing screen and converts it
 * to and from a Bundle or a SavedStateHandle under the key "feedIndex". Both readers throw
 * IllegalArgumentException when the key is absent, and the handle reader also throws when the
 * stored value is null.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EditMatchFragmentArgs(
  val feedIndex: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("feedIndex", this.feedIndex)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("feedIndex", this.feedIndex)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditMatchFragmentArgs {
      // The class loader is set before any read so that parcelled values in the bundle resolve
      // against this app's classes.
      bundle.classLoader = EditMatchFragmentArgs::class.java.classLoader
      val __feedIndex : Int
      if (bundle.containsKey("feedIndex")) {
        // getInt on a missing key would quietly return 0, so it is the containsKey check that
        // makes the argument required instead of defaulting to index 0.
        __feedIndex = bundle.getInt("feedIndex")
      } else {
        throw IllegalArgumentException("Required argument \"feedIndex\" is missing and does not have an android:defaultValue")
      }
      return EditMatchFragmentArgs(__feedIndex)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        EditMatchFragmentArgs {
      val __feedIndex : Int?
      if (savedStateHandle.contains("feedIndex")) {
        __feedIndex = savedStateHandle["feedIndex"]
        if (__feedIndex == null) {
          throw IllegalArgumentException("Argument \"feedIndex\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"feedIndex\" is missing and does not have an android:defaultValue")
      }
      return EditMatchFragmentArgs(__feedIndex)
    }
  }
}
