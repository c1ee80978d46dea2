/*
 * Mirrors match and practice rows in a MutableFeed, applying each change to the in-memory feed
 * first and then to storage. Callers read the feed only through the read-only model view.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.Feed
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.MutableFeed

class FeedRepository : BaseRepository<FeedItem>(listOf(RowType.Match, RowType.Practice)) {
    private val mutableModel = MutableFeed()
    val model: Feed get() = mutableModel

    fun load() {
        mutableModel.init(loadListDB())
        // Loading is followed by clearHead, so a head entry returned by the feed is deleted from
        // storage too.
        clearHead()
    }

    fun create(sessions: List<FeedItem>) {
        mutableModel.init(sessions)
        addListDB(sessions)
    }

    fun save(feedItem: FeedItem) {
        // A uid of 0 marks an item that has not been stored yet, so it is added; any other uid
        // updates the existing entry.
        if (feedItem.uid == 0) {
            add(feedItem)
        } else {
            update(feedItem)
        }
    }

    fun add(feedItem: FeedItem) {
        mutableModel.add(feedItem)
        saveDB(feedItem)
    }

    fun update(feedItem: FeedItem) {
        mutableModel.update(feedItem)
        saveDB(feedItem)
    }

    fun applyRetentionLimits(retention: Float) {
        val offset = mutableModel.applyRetentionLimits(retention)
        // A negative offset means nothing was trimmed, so storage is left untouched.
        if (offset > 0) archiveEarlierDB(offset)
    }

    fun delete(item: FeedItem) {
        mutableModel.delete(item)
        // Removal here archives the stored row rather than deleting it.
        archiveEntryDB(item)
    }

    fun deleteAll() {
        mutableModel.init()
        deleteAllDB()
    }

    fun clearHead() {
        mutableModel.clearHead()?.let { deleteEntryDB(it) }
    }

    fun findOrCreateSession(sessionId: Int): ISession = mutableModel.findOrCreateSession(sessionId)
}
