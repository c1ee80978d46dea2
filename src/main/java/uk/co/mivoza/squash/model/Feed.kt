/*
 * Navigates a feed of items held in LiveData, whose first element counts as current. prev and
 * previousN scan forward from an item, and next scans backward. Each scan returns only items that
 * have the same concrete class and hasDetails.
 */
package uk.co.mivoza.squash.model

import androidx.lifecycle.LiveData
import kotlin.reflect.full.safeCast
import uk.co.mivoza.squash.data.repository.FeedItem

interface Feed {
    companion object {
        const val MAX_NUM_PREV_NOTES = 10
    }

    /**
     * Throws if the LiveData has not been given a value yet.
     */
    val feed: List<FeedItem>
        get() = feedLD.value!!

    val feedLD: LiveData<List<FeedItem>>

    val current: FeedItem?
        get() = feed.firstOrNull()

    /**
     * Matches start only after before is found by equality, so an item not in the feed yields
     * null.
     */
    fun <T : FeedItem> prev(before: T): T? {
        val beforeClass = before::class
        var itemIsFound = false

        feed.forEach {
            if (it == before)
                itemIsFound = true
            else if (itemIsFound && it::class == beforeClass && it.hasDetails)
                return beforeClass.safeCast(it)
        }

        return null
    }

    /**
     * Mirrors prev over the reversed list, so it finds the nearest match nearer the front.
     */
    fun <T : FeedItem> next(after: T): T? {
        val afterClass = after::class
        var itemIsFound = false

        feed.asReversed().forEach {
            if (it == after)
                itemIsFound = true
            else if (itemIsFound && it::class == afterClass && it.hasDetails)
                return afterClass.safeCast(it)
        }

        return null
    }

    fun <T : FeedItem> previousN(before: T, max: Int): List<T> {
        val beforeClass = before::class
        val items = mutableListOf<T>()
        var itemIsFound = false

        feed.forEach {
            if (it == before)
                itemIsFound = true
            else if (itemIsFound && it::class == beforeClass && it.hasDetails) {
                items.add(beforeClass.safeCast(it)!!)
                if (items.size >= max)
                    return items
            }
        }

        return items
    }

    /**
     * Keeps the low 16 bits of each feedId with sign extension: 0x00018000 becomes -32768. An
     * empty feed gives 0.
     */
    fun minSessionId(): Int =
        feed.minOfOrNull { it.feedId shl 16 shr 16 } ?: 0

    /**
     * Collects distinct non-blank notes that the selector picks from match items.
     */
    fun previousNotesOf(selector: (MatchNotes) -> String?): Set<String> =
        mutableSetOf<String>().also { result ->
            feed.forEach { feedItem ->
                if (feedItem is Match) {
                    selector(feedItem.notes)?.let { selected ->
                        if (selected.isNotBlank()) {
                            result.add(selected)
                        }
                    }
                }
            }
        }
}
