/*
 * Supplies the navigation actions that leave the settings screen as NavDirections, built through
 * companion factory functions; the class itself cannot be instantiated. Only the sensor setup
 * action carries arguments, which are packed into a Bundle when navigation asks for them.
 */
package uk.co.mivoza.squash.view.settings

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

class SettingsFragmentDirections private constructor() {
  private data class ActionSettingsFragmentToSetupSensorFragment(
	  val forceReBind: Boolean = false,
	  val forceFirmwareUpdate: Boolean = false
  ) :
	  NavDirections {
	override fun getActionId(): Int = R.id.action_settingsFragment_to_setupSensorFragment
	/**
	 * Both flags are always written, as false when not passed, under keys that match the property
	 * names.
	 */
	override fun getArguments(): Bundle
	  {
		val result = Bundle()
		result.putBoolean("forceReBind", this.forceReBind)
		result.putBoolean("forceFirmwareUpdate", this.forceFirmwareUpdate)
		return result
	  }
  }

  companion object {
	fun actionSettingsFragmentToSetupSensorFragment(
		forceReBind: Boolean = false,
		forceFirmwareUpdate: Boolean = false
	): NavDirections =
		ActionSettingsFragmentToSetupSensorFragment(forceReBind, forceFirmwareUpdate)
	fun actionSettingsFragmentToInstructionsBaseFragment(): NavDirections =
		ActionOnlyNavDirections(R.id.action_settingsFragment_to_instructionsBaseFragment)
	fun actionSettingsFragmentToTermsFragment(): NavDirections =
		ActionOnlyNavDirections(R.id.action_settingsFragment_to_termsFragment)
  }
}
