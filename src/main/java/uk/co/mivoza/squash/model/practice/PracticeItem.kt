package uk.co.mivoza.squash.model.practice

import timber.log.Timber
import uk.co.mivoza.squash.classification.ImpactData

// Interface for shot-grouping items that are associated with one or more shots.
sealed interface PracticeItem {
    val subItems: List<PracticeItem> // Subgroup items.
    val numShots: Int // Number of shots this item and its subgroup items contains.
    val hasShots: Boolean // True if this item and its subgroup items contain shots.
        get() = numShots > 0
    val numSets: Int // Number of sets this item and its subgroup items contains.

    fun rating(): Float? // The average rating

    fun addShot(impactData: ImpactData): Boolean {
        Timber.d("addShot to $this")
        // A shot is passed only to the first sub-item. With no sub-items it is not taken, and
        // false is returned.
        if (subItems.isEmpty())
            return false

        return subItems[0].addShot(impactData)
    }

    fun expandInto(
        items: MutableList<PracticeItem>,
        spine: List<PracticeItem>
    ) {
        // An item with no shots is left out, together with all of its sub-items.
        if (!hasShots)
            return

        items.add(this)
        // Sub-items are expanded only while this item heads the spine. Each one gets the rest of
        // the spine.
        if (spine.isEmpty() || spine.first() != this)
            return

        subItems.forEach { subItem ->
            subItem.expandInto(items, spine.subList(1, spine.size))
        }
    }
}
