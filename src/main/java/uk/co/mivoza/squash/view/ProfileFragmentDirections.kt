/*
 * Builds the navigation directions for the action from the profile screen to sensor setup. The
 * factory returns a private data class with a fixed action id, which puts its two boolean flags
 * into the argument Bundle under their own names; both flags default to false.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

/**
 * The private constructor leaves the companion factory as the only way to get directions.
 */
class ProfileFragmentDirections private constructor() {
  private data class ActionProfileFragmentToSetupSensorFragment(
    val forceReBind: Boolean = false,
    val forceFirmwareUpdate: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_profileFragment_to_setupSensorFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("forceReBind", this.forceReBind)
        result.putBoolean("forceFirmwareUpdate", this.forceFirmwareUpdate)
        return result
      }
  }

  companion object {
    fun actionProfileFragmentToSetupSensorFragment(forceReBind: Boolean = false,
        forceFirmwareUpdate: Boolean = false): NavDirections =
        ActionProfileFragmentToSetupSensorFragment(forceReBind, forceFirmwareUpdate)
  }
}
