/*
 * Exposes one argument-free navigation action from the account screen to the profile screen,
 * through a class that cannot be instantiated.
 */
package uk.co.mivoza.squash.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import uk.co.mivoza.squash.R

class AccountFragmentDirections private constructor() {
    companion object {
        fun actionAccountFragmentOBToProfileFragmentOB(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountFragmentOB_to_profileFragmentOB)
    }
}
