/*
 * Turns a version-0 goal, stored as a list of old shot performances, into a current
 * PlayerPerformance by upgrading each shot in order.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.guide.PlayerPerformance

@Serializable
class PlayerGoalVersion0(private val shotPerformance: List<ShotPerformanceVersion0>) {
    fun update(): PlayerPerformance {
        val v1Shots = shotPerformance.map { it.update() }.toMutableList()

        return PlayerPerformance(0, v1Shots)
    }
}
