package uk.co.mivoza.squash.view

import uk.co.mivoza.squash.data.repository.FeedItem
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.SQUASH

/**
 * A class to convert an [ISession] feed item and store the result in the feed repository.
 *
 */
class ConvertCardAction(private val item: FeedItem) : (() -> Unit) {

	override fun invoke() {
		// Only ISession items are converted and stored; any other FeedItem is ignored, leaving the
		// repository unchanged.
		when (item) {
			is ISession -> {
				// Convert the ISession into a FeedItem type.
				val card = item.convert() as FeedItem
				SQUASH.feedRepository.update(card)
			}
		}
	}
}
