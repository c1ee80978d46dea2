/*
 * Holds serializable match details with empty defaults and turns them into practice notes, keeping
 * neither result nor match type.
 */
package uk.co.mivoza.squash.model

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.support.types.MatchScore
import uk.co.mivoza.squash.support.types.MatchType

@Serializable
data class MatchNotes(
    val opponent: String = "",
    val result: MatchScore = MatchScore(),
    val matchType: MatchType = MatchType.OTHER,
    val location: String = "",
    val comments: String = "",
    val event: String = "",
) {
    fun toPracticeNotes(): PracticeNotes =
        this.opponent.replace(Regex("\\bMatch\\b"), "Practice").let {
            PracticeNotes(it, location, comments, event)
        }
}
