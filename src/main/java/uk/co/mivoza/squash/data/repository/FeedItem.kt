/*
 * Persisted feed entries expose a feed id and whether details exist.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.Persistable

interface FeedItem : Persistable {
    val feedId: Int
    val hasDetails: Boolean
}
