/*
 * Gives the one navigation action from the sensor setup screen to the home screen, with no
 * arguments; the private constructor leaves only the companion factory.
 */
package uk.co.mivoza.squash.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

class SetupSensorFragmentDirections private constructor() {
  companion object {
    fun actionSetupSensorFragmentToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_setupSensorFragment_to_homeFragment)
  }
}
