/*
 * Carries the single required "topic" argument of InstructionsContentFragment, converting it to
 * and from a Bundle or a SavedStateHandle. Both writers store the topic under the key "topic" as
 * Parcelable or Serializable. Both readers insist that the key exists and holds a non-null value.
 * The key has to stay the same in all four methods, or a round trip fails with "missing".
 */
package uk.co.mivoza.squash.view.instructions

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import java.io.Serializable

import uk.co.mivoza.squash.support.types.InstructionTopic

data class InstructionsContentFragmentArgs(
    val topic: InstructionTopic
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so it wins if the type implements both interfaces;
        // InstructionTopic has an ordinal, so it is an enum and therefore Serializable, and the
        // throw is not reached.
        if (Parcelable::class.java.isAssignableFrom(InstructionTopic::class.java)) {
            result.putParcelable("topic", this.topic as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InstructionTopic::class.java)) {
            result.putSerializable("topic", this.topic as Serializable)
        } else {
            throw UnsupportedOperationException(InstructionTopic::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(InstructionTopic::class.java)) {
            result.set("topic", this.topic as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(InstructionTopic::class.java)) {
            result.set("topic", this.topic as Serializable)
        } else {
            throw UnsupportedOperationException(InstructionTopic::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): InstructionsContentFragmentArgs {
            // Lets the Bundle unmarshal Parcelable or Serializable values with the app's class
            // loader instead of the system one.
            bundle.setClassLoader(InstructionsContentFragmentArgs::class.java.classLoader)
            val __topic : InstructionTopic?
            if (bundle.containsKey("topic")) {
                if (Parcelable::class.java.isAssignableFrom(InstructionTopic::class.java) ||
                    Serializable::class.java.isAssignableFrom(InstructionTopic::class.java)) {
                    // The deprecated untyped Bundle.get is why DEPRECATION is suppressed; the cast
                    // fails with ClassCastException if the key holds another type.
                    __topic = bundle.get("topic") as InstructionTopic?
                } else {
                    throw UnsupportedOperationException(InstructionTopic::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected separately from a missing key,
                // so each failure has its own message.
                if (__topic == null) {
                    throw IllegalArgumentException(
                        "Argument \"topic\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topic\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return InstructionsContentFragmentArgs(__topic)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InstructionsContentFragmentArgs {
            // There is no class loader step here, because a SavedStateHandle holds the objects
            // themselves and not a marshalled Bundle.
            val __topic : InstructionTopic?
            if (savedStateHandle.contains("topic")) {
                if (Parcelable::class.java.isAssignableFrom(InstructionTopic::class.java) ||
                    Serializable::class.java.isAssignableFrom(InstructionTopic::class.java)) {
                    __topic = savedStateHandle.get<Any?>("topic") as InstructionTopic?
                } else {
                    throw UnsupportedOperationException(InstructionTopic::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__topic == null) {
                    throw IllegalArgumentException("Argument \"topic\" is marked as non-null " +
                            "but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"topic\" is missing and " +
                        "does not have an android:defaultValue")
            }
            return InstructionsContentFragmentArgs(__topic)
        }
    }
}
