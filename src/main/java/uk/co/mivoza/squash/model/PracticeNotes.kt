/*
 * Holds serializable practice notes whose fields default to empty strings, and converts them into
 * MatchNotes with location, event and comments copied across.
 */
package uk.co.mivoza.squash.model

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.support.types.MatchScore
import uk.co.mivoza.squash.support.types.MatchType

@Serializable
data class PracticeNotes (
    val title: String = "",
    val location: String = "",
    val comments: String = "",
    val event: String = "",
) {

    fun toMatchNotes(): MatchNotes {
        // The match is case-insensitive, so "practice drills" becomes "Match drills"; the result
        // becomes the opponent field.
        val title = title.replace("Practice", "Match", true)

        return MatchNotes(
            opponent = title,
            result = MatchScore(),
            matchType = MatchType.OTHER,
            location = location,
            event = event,
            comments = comments
        )
    }
}
