/*
 * Holds an older goal's children and upgrades each, in list order, into one ShotGroup.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.practice.ShotGroup

@Serializable
class SessionGoalVersion0(
    private val children: List<ShotGoalVersion0>
) {
    fun upgrade(): List<ShotGroup> {
        return children.map { it.upgrade() }
    }
}
