/*
 * Chart label styles whose toString returns the app string at the ordinal's index, so ids must
 * follow declaration order.
 */
package uk.co.mivoza.squash.support.types

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP

enum class ChartStyleType {

	Acronym,
	Icons;

	override fun toString() = strings[ordinal]

	companion object {

		private val ids = listOf(
			R.string.RADAR_acronym,
			R.string.RADAR_icons
		)

		val strings: List<String> = ids.map { APP.getString(it) }
	}

}
