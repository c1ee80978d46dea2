/*
 * Builds the navigation actions out of the swing screen, each a private data class that carries
 * one integer. getArguments puts that integer into a new Bundle under the key the destination
 * reads: "position" for a swing page and "startPosition" for the phase screen. Callers only get
 * plain NavDirections from the companion factories.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

class SwingFragmentDirections private constructor() {
  /**
   * As a data class, two actions with the same position are equal.
   */
  private data class ActionSwingFragmentToSwingPageFragment(
    val position: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_swingFragment_to_swingPageFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("position", this.position)
      return result
    }
  }

  private data class ActionSwingFragmentToPhaseFragment(
    val startPosition: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_swingFragment_to_phaseFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("startPosition", this.startPosition)
      return result
    }
  }

  companion object {
    fun actionSwingFragmentToSwingPageFragment(position: Int): NavDirections =
        ActionSwingFragmentToSwingPageFragment(position)

    fun actionSwingFragmentToPhaseFragment(startPosition: Int): NavDirections =
        ActionSwingFragmentToPhaseFragment(startPosition)
  }
}
