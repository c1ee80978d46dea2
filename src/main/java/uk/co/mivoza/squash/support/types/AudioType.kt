/*
 * Audio feedback choices whose toString returns the localized label at the constant's ordinal, so
 * ids must keep declaration order.
 */
package uk.co.mivoza.squash.support.types

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP

enum class AudioType {

	NONE,
	BEEP,
	RATING,
	DESCRIPTION,
	VALUE;

	override fun toString() = strings[ordinal]

	companion object {

		private val ids = listOf(
			R.string.AUDIO_none,
			R.string.AUDIO_beep,
			R.string.AUDIO_rating,
			R.string.AUDIO_description,
			R.string.AUDIO_value
		)

		val strings: List<String> = ids.map { APP.getString(it) }
	}
}
