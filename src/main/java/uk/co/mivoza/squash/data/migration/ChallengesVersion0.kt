/*
 * Describes the version-0 challenges JSON layout, which upgrade turns into the current Challenges
 * model.
 */
package uk.co.mivoza.squash.data.migration

import java.util.Calendar

import kotlinx.serialization.Serializable

import uk.co.mivoza.squash.model.Challenges
import uk.co.mivoza.squash.model.Tracking
import uk.co.mivoza.squash.support.endOfCurrentMonth
import uk.co.mivoza.squash.support.units.CalendarAsStringSerializer

@Serializable
data class ChallengesVersion0(
    val target: Tracking,
    val achieved: Tracking = Tracking(),
    @Serializable(with = CalendarAsStringSerializer::class)
    val targetDate: Calendar? = null
) : MigrationSource {

    /**
     * A missing or null targetDate falls back to endOfCurrentMonth(), and the first Challenges
     * argument is always 0.
     */
    override fun upgrade(): Challenges = Challenges(
        0,
        this.target,
        this.achieved,
        targetDate ?: endOfCurrentMonth()
    )

}
