/*
 * Rebuilds a stored shot goal as a SingleShotGroup. Each upgrade call takes the next rated shot
 * set, so calls must follow the order of those sets. Every child stat goal is upgraded against
 * that same set.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.practice.PracticeItem
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.model.practice.ShotGroup
import uk.co.mivoza.squash.model.practice.SingleShotGroup

@Serializable
class ShotGoalVersion0(
    private val shotClass: ShotClassVersion0,
    private val children: List<StatGoalVersion0>,
    private val initialScore: Float? = null
) {
    fun upgrade(): ShotGroup {
        val sc = shotClass.update()
        // Consumes the next shot set prepared by the migrator
        val set: RatedShotSet = shotSets[index++]

        val stats = children.map { it.upgrade(set) }.toMutableList<PracticeItem>()
        // Puts the shared shot set at position 0, ahead of the upgraded stats.
        stats.add(0, set)

        return SingleShotGroup(sc, stats.toMutableList(), initialScore)
    }
}
