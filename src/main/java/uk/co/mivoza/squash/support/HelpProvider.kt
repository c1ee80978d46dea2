package uk.co.mivoza.squash.support

/** Common behaviours used to deliver and request in-context help. */
interface HelpProvider {
	/**
	 * Whether a help page still needs to be shown to a first-time viewer.
	 */
	val isHelpNeeded: Boolean
	
	/**
	 * Shows a help tour for [steps].
	 */
	fun showHelp(steps: List<HelpStep> = emptyList())
	
	/**
	 * Reads isHelpNeeded once, because some implementers mark the tour done on that read.
	 */
	fun checkHelp() { if (isHelpNeeded) showHelp() }
}
