package uk.co.mivoza.squash.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import uk.co.mivoza.squash.data.repository.FeedItem
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.Practice

/**
 * The feed shown on the home screen. While a live action runs, its practice is the head of the
 * feed.
 */
class FeedViewModel : ViewModel() {

    private val feedRepository = SQUASH.feedRepository

    val feedLD: LiveData<List<FeedItem>> get() = feedRepository.model.feedLD
    val feed: List<FeedItem> get() = feedRepository.model.feed

    /**
     * The practice of the running live action, or null.
     */
    private var practice: Practice? = null

    fun deleteFeedItem(item: FeedItem) = feedRepository.delete(item)

    /**
     * Adds the practice for the session the sensor is recording at the head of the feed. A READY
     * delivered again to a new view returns the practice already begun.
     */
    fun beginPractice(numAvailableSessions: Int): FeedItem =
        practice?.takeIf { it === feedRepository.model.current && it.sessionId == numAvailableSessions }
            ?: Practice(numAvailableSessions).also {
                practice = it
                feedRepository.add(it)
            }

    /**
     * Stores the practice with its shots; one without shots is dropped by the action's clearHead.
     */
    fun endPractice() {
        practice?.let { if (it.hasShots) SQUASH.updatePractice(it) }
        practice = null
    }
}
