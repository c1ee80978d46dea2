/*
 * Carries the required metricGroup argument for the stats screen through a Bundle or a
 * SavedStateHandle under the key "metricGroup". MetricGroup's type is checked at runtime on every
 * write and read. Writers store it as Parcelable if it is one, otherwise as Serializable, and
 * throw UnsupportedOperationException if it is neither. Readers reject both a missing key and a
 * null value, so an instance built by them always holds a group.
 */
package uk.co.mivoza.squash.view.match

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import uk.co.mivoza.squash.support.types.MetricGroup

data class MatchStatsFragmentArgs(
  val metricGroup: MetricGroup
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(MetricGroup::class.java)) {
      result.putParcelable("metricGroup", this.metricGroup as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MetricGroup::class.java)) {
      result.putSerializable("metricGroup", this.metricGroup as Serializable)
    } else {
      throw UnsupportedOperationException(MetricGroup::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(MetricGroup::class.java)) {
      result.set("metricGroup", this.metricGroup as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(MetricGroup::class.java)) {
      result.set("metricGroup", this.metricGroup as Serializable)
    } else {
      throw UnsupportedOperationException(MetricGroup::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MatchStatsFragmentArgs {
      // Lets the bundle find MetricGroup's class when it unpacks a Parcelable or Serializable
      // value.
      bundle.classLoader = MatchStatsFragmentArgs::class.java.classLoader
      val __metricGroup : MetricGroup?
      if (bundle.containsKey("metricGroup")) {
        if (Parcelable::class.java.isAssignableFrom(MetricGroup::class.java) ||
            Serializable::class.java.isAssignableFrom(MetricGroup::class.java)) {
          // The cast to MetricGroup? throws ClassCastException if the key holds some other type. A
          // stored null passes the cast and is caught by the check below.
          __metricGroup = bundle.get("metricGroup") as MetricGroup?
        } else {
          throw UnsupportedOperationException(MetricGroup::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__metricGroup == null) {
          throw IllegalArgumentException("Argument \"metricGroup\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"metricGroup\" is missing and does not have an android:defaultValue")
      }
      return MatchStatsFragmentArgs(__metricGroup)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MatchStatsFragmentArgs {
      val __metricGroup : MetricGroup?
      if (savedStateHandle.contains("metricGroup")) {
        // Runs the same checks as fromBundle in the same order: the type gate, then the null
        // check, then the missing-key error.
        if (Parcelable::class.java.isAssignableFrom(MetricGroup::class.java) ||
            Serializable::class.java.isAssignableFrom(MetricGroup::class.java)) {
          __metricGroup = savedStateHandle["metricGroup"]
        } else {
          throw UnsupportedOperationException(MetricGroup::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__metricGroup == null) {
          throw IllegalArgumentException("Argument \"metricGroup\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"metricGroup\" is missing and does not have an android:defaultValue")
      }
      return MatchStatsFragmentArgs(__metricGroup)
    }
  }
}
