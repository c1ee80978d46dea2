/*
 * Builds NavDirections for the two navigation actions that leave the live content screen. Each one
 * carries only its action id and no arguments.
 */
package uk.co.mivoza.squash.view.live

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import uk.co.mivoza.squash.R

class LiveContentFragmentDirections private constructor() {
    companion object {
        fun actionLiveContentFragmentToLiveVideoFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_liveContentFragment_to_liveVideoFragment)

        fun actionLiveContentFragmentToSwingFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_liveContentFragment_to_swingFragment)
    }
}
