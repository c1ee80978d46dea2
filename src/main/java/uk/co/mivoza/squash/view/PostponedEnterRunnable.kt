/*
 * Resumes the feed fragment's postponed enter transition whenever this Runnable runs.
 */
package uk.co.mivoza.squash.view

import android.view.View

class PostponedEnterRunnable(private val view: View, private val fragment: FeedFragment) : Runnable {

	override fun run() {
		fragment.startPostponedEnterTransition()
	}
}
