/*
 * Builds the navigation action that opens an instruction topic. The companion factory wraps the
 * topic in a private NavDirections, and the navigation controller reads its action id and argument
 * bundle when navigating.
 */
package uk.co.mivoza.squash.view.instructions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.support.types.InstructionTopic

class InstructionsFragmentDirections private constructor() {
  private data class ActionInstructionsBaseFragmentToInstructionsFragment(
    val topic: InstructionTopic
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_instructionsBaseFragment_to_instructionsFragment

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The test is on the class, not the value, so each type always takes the same branch.
      // Parcelable is tried first, so a type that is both is stored as Parcelable under "topic".
      // An enum takes the Serializable branch.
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
  }

  companion object {
    fun actionInstructionsBaseFragmentToInstructionsFragment(topic: InstructionTopic): NavDirections
        = ActionInstructionsBaseFragmentToInstructionsFragment(topic)
  }
}
