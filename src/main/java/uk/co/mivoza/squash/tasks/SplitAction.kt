/*
 * Runs a SplitTask and, once it finishes, adds a Match keyed by the session count read before the
 * split.
 */
package uk.co.mivoza.squash.tasks

import timber.log.Timber
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.types.TaskState

class SplitAction : SensorAction() {
    override val task = SplitTask()

    override suspend fun run() {
        super.run()

        if (task.taskState == TaskState.FINISHED) {
            Timber.d( "sensorActionSplitMatch adding match")

            task.priorNumSessions?.let { sessionIdToSync ->
                val feed = SQUASH.feedRepository.model.feed
                // Skips the add when the first feed entry's low 16 bits already equal that id,
                // avoiding a duplicate.
                if (feed.isEmpty() || (feed[0].feedId and 0xffff) != sessionIdToSync) {
                    SQUASH.feedRepository.add(Match(sessionIdToSync))
                }
            }
        }
    }


}
