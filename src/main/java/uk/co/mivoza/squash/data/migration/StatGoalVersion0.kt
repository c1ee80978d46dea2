/*
 * Holds a stat goal in its version-0 stored form and turns it into a StatGroup. The group's base
 * value is not stored here but is taken from the median of a supplied baseline for the same
 * metric.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.model.practice.StatGroup
import uk.co.mivoza.squash.support.domain.Metric

@Serializable
class StatGoalVersion0 (

    private val stat: Metric,
    private val tgtValue: Float,
    private val children: List<SetGoalVersion0>

) {

    /**
     * Children whose upgrade returns null are dropped, and the resulting list is mutable.
     */
    fun upgrade (baseline: RatedShotSet) = StatGroup(
        stat = stat,
        baseValue = baseline.getMedian(stat),
        targetValue = tgtValue,
        subItems = children.mapNotNull { it.upgrade() }.toMutableList()
    )

}
