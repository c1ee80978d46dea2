/*
 * Converts a deserialized version-0 save into the current SquashJSON shape, upgrading match,
 * practice, player, custom-target and settings data while passing achievements, challenges,
 * sensor, personal bests and radar metrics through unchanged.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.Achievements
import uk.co.mivoza.squash.model.Challenges
import uk.co.mivoza.squash.model.PersonalBests
import uk.co.mivoza.squash.model.RadarMetrics
import uk.co.mivoza.squash.model.Sensor

/**
 * The last three properties have defaults, so version-0 data lacking them still decodes, giving
 * null.
 */
@Serializable
data class SquashVersion0(
    private val matchList: MatchListVersion0,
    private val practiceList: PracticeListVersion0,
    private val achievements: Achievements,
    private val currChallenges: Challenges,
    private val prevChallenges: Challenges?,
    private val sensor: Sensor?,
    private val player: PlayerVersion0,
    private val personalBests: PersonalBests,
    private val radarMetrics: RadarMetrics? = null,
    private val customTarget: SwingDataVersion0? = null,
    private val settings: SettingsVersion0? = null
) {
    fun upgrade(): SquashJSON {
        val matches = matchList.mMatches.map { it.upgrade() }
        val practices = practiceList.mPractices.map { it.upgrade() }

        // The player goal comes from the practice list rather than a top-level field, and a null
        // goal, target or settings stays null.
        return SquashJSON(
            matches.toMutableList(),
            practices.toMutableList(),
            achievements,
            currChallenges,
            prevChallenges,
            sensor,
            player.upgrade(),
            personalBests,
            radarMetrics,
            customTarget?.upgrade(),
            practiceList.playerGoal?.update(),
            settings?.upgrade()
        )
    }
}
