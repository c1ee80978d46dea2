package uk.co.mivoza.squash.view.settings

/**
 * Settings tabs enum class
 */
enum class TabType {
	SENSOR, APP, PREFS, DEBUG;

	/**
	 * DEBUG is left out, so the pager never shows it.
	 */
	companion object {
		//Tabs shown in the settings pager, in order
		val tabs = listOf(SENSOR, APP, PREFS)
	}
}
