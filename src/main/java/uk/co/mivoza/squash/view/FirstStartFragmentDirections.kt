/*
 * Provides NavDirections with no arguments for the two first-start actions, each holding only an
 * action id that FirstStartFragment also passes straight to navigate.
 */
package uk.co.mivoza.squash.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

class FirstStartFragmentDirections private constructor() {
  companion object {
    public fun actionFirstStartFragmentToTermsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_firstStartFragment_to_termsFragment)

    public fun actionFirstStartFragmentToInstructionsBaseFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_firstStartFragment_to_instructionsBaseFragment)
  }
}
