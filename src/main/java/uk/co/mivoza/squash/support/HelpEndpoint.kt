/*
 * Ends a help chain: it shows the collected steps plus its own as a tour, and decides when its
 * tour is due.
 */
package uk.co.mivoza.squash.support

import android.content.Context
import uk.co.mivoza.squash.model.SQUASH

interface HelpEndpoint: HelpProvider {
	/** The implementer's tour. */
	val helpTour: HelpTour?
	fun helpSteps(): List<HelpStep>
	fun requireContext(): Context
	override val isHelpNeeded: Boolean get() {
		val settings = SQUASH.settings
		// Only an explicit false counts as not done, so a missing entry also hides help.
		val hide = (!settings.isAutoHelpEnabled ||
					settings.helpTours.isTourDone[helpTour] != false)
		// Reading this property marks the tour done and saves settings, so a later read returns
		// false.
		return (!hide).also {
			if (it) {
				settings.helpTours = settings.helpTours.setTourDone(helpTour!!)
				SQUASH.settingsRepository.saveDB(settings)
			}
		}
	}
	
	/** Shows the tour made of [steps] followed by this endpoint's [helpSteps]. */
	override fun showHelp(steps: List<HelpStep>) = HelpStep.showTour(steps + helpSteps(), requireContext())
}
