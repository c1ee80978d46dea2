/*
 * Serializable record of a best value, its date and source session.
 */
package uk.co.mivoza.squash.model

import java.util.Calendar
import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.support.units.CalendarAsStringSerializer

@Serializable
data class PersonalBest(
    @Serializable(with = CalendarAsStringSerializer::class)
    val dateOfOccurrence: Calendar,
    val value: Float,
    private val sessionAchievedId: Int
) {

    /**
     * The larger value wins. On a tie, such as 12 against 12, the existing best is kept.
     */
    fun update(existing: PersonalBest?): PersonalBest =
        if (existing == null) this else if (existing.value < value) this else existing
}
