/*
 * Holds practice items newest-first at index 0, summing set and shot counts over its children and
 * averaging their ratings. Both add methods first prune leading items without shots, then insert
 * at the head. addLeaf descends through leading nested groups first, which is the same path
 * getLiveShotSet follows to find the current MutableShotSet.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.support.Maths

@Serializable
abstract class Group : PracticeItem {
    fun clearHead() {
        while (subItems.isNotEmpty() && !subItems[0].hasShots) subItems.removeAt(0)
        // Pruning recurses only into the first remaining item, so shotless items deeper than the
        // head are kept.
        if (subItems.isNotEmpty() && (subItems[0] is Group)) (subItems[0] as Group).clearHead()
    }

    override val numSets: Int
        get() = subItems.fold(0) { acc, group -> acc + group.numSets }
    override val numShots: Int
        get() = subItems.fold(0) { acc, group -> acc + group.numShots }

    abstract override val subItems: MutableList<PracticeItem>

    open fun addRoot(shotSet: PracticeItem) {
        clearHead()
        subItems.add(0, shotSet)
    }

    open fun addLeaf(shotSet: PracticeItem) {
        clearHead()
        if (subItems.isNotEmpty() && (subItems[0] is Group)) (subItems[0] as Group).addLeaf(shotSet)
        else subItems.add(0, shotSet)
    }

    open fun getLiveShotSet(): MutableShotSet? = if (subItems.isEmpty()) null else when (val ss = subItems[0]) {
        is Group -> ss.getLiveShotSet()
        is MutableShotSet -> ss
        else -> null
    }

    override fun rating(): Float? = subItems.mapNotNull { it.rating() }.let { ratings -> Maths.getMean(ratings) }
}
