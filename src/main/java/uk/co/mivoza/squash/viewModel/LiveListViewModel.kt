package uk.co.mivoza.squash.viewModel

import androidx.lifecycle.ViewModel
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.model.practice.PracticeItem

/**
 * The rows of a practice's list: its items, with the sub-items of the expanded ones.
 */
class LiveListViewModel(private val practice: Practice) : ViewModel() {

    var items: List<PracticeItem> = emptyList()
        private set
    var oldItems: List<PracticeItem> = emptyList()
        private set

    var lastExpandedItem: PracticeItem? = null
        private set
    var lastContractedItem: PracticeItem? = null
        private set

    /**
     * The expanded items, from a top-level item down to the deepest expanded one.
     */
    private var spine: List<PracticeItem> = emptyList()

    fun listItems() {
        oldItems = items
        items = mutableListOf<PracticeItem>().also { list ->
            practice.subItems.forEach { it.expandInto(list, spine) }
        }
    }

    fun isExpanded(item: PracticeItem) = spine.contains(item)

    /**
     * Expanding an item contracts any expanded sibling, contracting it also contracts what lies
     * below it.
     */
    fun swapExpansion(item: PracticeItem) {
        val index = spine.indexOf(item)
        if (index >= 0) {
            spine = spine.take(index)
            lastContractedItem = item
            lastExpandedItem = null
        } else {
            val parentIndex = spine.indexOfFirst { it.subItems.contains(item) }
            lastContractedItem = spine.getOrNull(parentIndex + 1)
            spine = spine.take(parentIndex + 1) + item
            lastExpandedItem = item
        }
    }
}
