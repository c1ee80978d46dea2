package uk.co.mivoza.squash.support

/** Extension of the [HelpProvider] for HelpProvider viewers. */
interface HelpContributor: HelpProvider {
	/** Delegate for delivering help. */
	val helpProvider: HelpProvider
	
	/** Override in derived classes to define help steps relevant to this viewer. */
	fun helpSteps(): List<HelpStep> = emptyList()
	
	/** Delegates to [helpProvider]. */
	override val isHelpNeeded: Boolean get() = helpProvider.isHelpNeeded
	
	/** Adds this viewer's [helpSteps] to [steps] and forwards them to [helpProvider]. */
	override fun showHelp(steps: List<HelpStep>) = helpProvider.showHelp(steps + helpSteps())
}
