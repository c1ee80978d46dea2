/*
 * Builds the navigation action from PhaseFragment to PhasePageFragment, packing the page position
 * into a Bundle under "position". The private constructor leaves the companion factory as the only
 * entry point.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

class PhaseFragmentDirections private constructor() {
    private data class ActionPhaseFragmentToPhasePageFragment(val position: Int) : NavDirections {
        override fun getActionId(): Int = R.id.action_phaseFragment_to_phasePageFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The key must match the one the page fragment reads its argument from.
            result.putInt("position", this.position)
            return result
        }
    }

    companion object {
        fun actionPhaseFragmentToPhasePageFragment(position: Int): NavDirections =
            ActionPhaseFragmentToPhasePageFragment(position)
    }
}
