/*
 * Keeps the feed as a list in LiveData. Each change copies the current list, edits the copy and
 * publishes it, so observers get a new list. New items go in at index 0. A temporary head (a
 * PartialSession, or a Practice with no shots) is dropped by the next add or by clearHead.
 */
package uk.co.mivoza.squash.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Calendar
import uk.co.mivoza.squash.data.repository.FeedItem
import uk.co.mivoza.squash.model.practice.Practice

class MutableFeed : Feed {

    private val feedMLD: MutableLiveData<List<FeedItem>> = MutableLiveData(emptyList())

    override val feedLD: LiveData<List<FeedItem>> = feedMLD

    private fun updateFeed(change: (MutableList<FeedItem>.() -> Unit)) {
        feedMLD.value = feed.toMutableList().apply(change)
    }

    /**
     * Retention is in seconds, and the fraction is cut off before scaling, so 90.7 sets the cutoff
     * 90 000 ms back. Zero turns the limit off. Returns the uid passed to deleteBefore, or -1 when
     * nothing was removed.
     */
    fun applyRetentionLimits(retention: Float): Int {
        if (retention == 0f)
            return -1

        val creationCutoff = Calendar.getInstance().timeInMillis - retention.toLong() * 1000

        val firstOutdated = feed.indexOfFirst {
            (it is ISession) && (it.playedAt.timeInMillis < creationCutoff)
        }
        // Every item with a uid up to that session's uid is deleted, not only sessions.
        return if (firstOutdated < 0) -1
        else feed[firstOutdated].uid.also { deleteBefore(it) }
    }

    private val headIsTmp: Boolean
        get() = feed.firstOrNull().run { (this is PartialSession || (this is Practice && !this.hasShots)) }

    fun clearHead(): FeedItem? {
        var res: FeedItem? = null
        if (headIsTmp)
            updateFeed { res = removeFirst() }
        return res
    }

    fun update(item: FeedItem) {
        val uid = item.uid
        val i = feed.indexOfFirst { it.uid == uid }
        // An item no longer in the feed is left out.
        if (i >= 0) updateFeed { set(i, item) }
    }

    fun add(item: FeedItem) =
        updateFeed {
            if (headIsTmp)
                removeFirst()
            add(0, item)
        }

    fun init(initial: List<FeedItem> = emptyList()) =
        updateFeed { clear(); addAll(initial) }

    fun delete(item: FeedItem) = updateFeed { remove(item) }

    private fun deleteBefore(uid: Int) = updateFeed { removeAll { it.uid <= uid } }

    /**
     * A session matches only on both device uid and session id. Otherwise a new PartialSession is
     * added at the head, replacing any temporary head.
     */
    fun findOrCreateSession(sessionId: Int): ISession {
        val uid = SQUASH.sensor.uid
        return (feed.firstOrNull {
            (it is ISession) && (it.deviceId == uid) && (it.sessionId == sessionId)
        }
                as? ISession) ?: PartialSession(sessionId).also { add(it) }
    }

}
