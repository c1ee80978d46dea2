/*
 * Stroke side with localized names in two lengths: SHORT picks from shortStrings, MED and LONG
 * from medLongStrings, and NONE yields an empty string, with each list indexed by ordinal.
 */
package uk.co.mivoza.squash.support.types

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.units.NameLength

enum class Hand {

	BACKHAND,
	FOREHAND;

	override fun toString() = getName(NameLength.MED)

	fun getName(nameLength: NameLength): String {
		return when (nameLength) {
			NameLength.NONE -> ""
			NameLength.SHORT -> shortStrings[ordinal]
			// MED and LONG share the same strings, so filename is the medium name.
			NameLength.MED, NameLength.LONG -> medLongStrings[ordinal]
		}
	}

	val filename get() = getName(NameLength.LONG)

	companion object {

		private val medLongIds = listOf(
			R.string.HAND_backhand,
			R.string.HAND_forehand
		)

		private val shortIds = listOf(
			R.string.HAND_bh,
			R.string.HAND_fh
		)

		// Resolved once when the companion initializes, so later lookups reuse these strings
		// instead of calling APP again.
		val medLongStrings: List<String> = medLongIds.map { APP.getString(it) }

		val shortStrings: List<String> = shortIds.map { APP.getString(it) }
	}
}
