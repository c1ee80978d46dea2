/*
 * Callback for a click on a feed row and for a click on an entry in that row's menu.
 */
package uk.co.mivoza.squash.adapter

import android.view.View
import uk.co.mivoza.squash.data.repository.FeedItem

interface FeedItemClickListener {
    fun onItemClick(view: View, position: Int, item : FeedItem)
    fun onMenuItemClick(position: Int, view: View, itemId: Int, item: FeedItem)
}
