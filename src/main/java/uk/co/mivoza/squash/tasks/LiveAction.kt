/*
 * Runs a LiveTask, then clears the feed head and updates player performance from the current
 * Practice.
 */
package uk.co.mivoza.squash.tasks

import timber.log.Timber
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.Practice

class LiveAction(): SensorAction() {

    override val task = LiveTask()

    override suspend fun run() {
        super.run()

        // super.run() returns once the task reaches any terminal state, failures included, so this
        // cleanup runs either way.
        Timber.d("LiveAction FINISHED")
        val feedRepository = SQUASH.feedRepository
        feedRepository.clearHead()

        (feedRepository.model.current as? Practice)?.let {
            SQUASH.playerPerformanceRepository.updatePerformance(it)
        }
    }
}
