/*
 * Tracks repeated sets of shots aimed at one metric and rates the whole group by its best set.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ShotClass

/**
 * A StatGroup represents a repeated attempt at improving one statistic over several sets of shots.
 */

@Serializable
class StatGroup(
    val stat: Metric,
    val baseValue: Float,
    val targetValue: Float,
    override val subItems: MutableList<PracticeItem>) : Group() {

    constructor(stat: Metric, baseValue: Float, targetValue: Float, shotClass: ShotClass, player: ProPlayer, title: String) : this(stat, baseValue, targetValue, mutableListOf(MutableShotSet(shotClass, player, stat, title)))

    init {
        // Tags every RatedShotSet sub-item with this group's metric and leaves other item types
        // unchanged.
        subItems.forEach { (it as? RatedShotSet)?.stat = stat }
    }

    /**
     * Unrated sets compare as 0, so with ratings null and 0.4 the 0.4 set wins. If every set is
     * unrated, the first set is picked and rating() returns null.
     */
    private fun bestSet(): PracticeItem? = subItems.maxByOrNull { it.rating() ?: 0f }

    override fun rating(): Float? = bestSet()?.rating()
}
