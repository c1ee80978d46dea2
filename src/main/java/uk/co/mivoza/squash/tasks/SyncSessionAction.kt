package uk.co.mivoza.squash.tasks

import timber.log.Timber
import uk.co.mivoza.squash.adapter.SyncProgress
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.types.TaskState

/**
 * SyncAction processes SyncTask reports to be able to give the user up to date info on how the
 * sensor data is being processed.
 *
 */
class SyncSessionAction(private val sessionIdToSync: Int) : SensorAction(), SyncAction {

    // Access to events
    override val task = SyncTask()

    // Cumulative counters
    override var junkCount = 0; private set // Always zero.
    override var matchCount = 0; private set
    override var practiceCount = 0; private set // Always zero.

    private var initialNumSyncedImpacts = 0 // One more than maximum of sensor impacts read and processed already before starting this sync.

    // Current sessions.
    override var sessionInProgress: ISession? = null
        private set

    override suspend fun run() {
        super.run()
        SQUASH.feedRepository.clearHead()
    }

    override fun syncProgress(syncedImpactId: Int): SyncProgress {
        SensorController.syncAction?.task?.sessionData?.let { sessionData ->
            val percentComplete = sessionData.percentComplete
            Timber.d("syncProgress syncedImpactId=$syncedImpactId, initialNumSyncedImpacts=$initialNumSyncedImpacts")
            // Both fields carry percentComplete, since impact-level progress is not tracked here.
            return SyncProgress(percentComplete, percentComplete)
        }
        return SyncProgress(0, 0)
    }



    /**
     * READY arrives twice. With no session in progress, the sync for sessionIdToSync is started.
     * The next READY processes the result and ends the sync.
     */
    override fun onStateChanged(taskState: TaskState) {
        super.onStateChanged(taskState)
        when (taskState) {
            TaskState.READY -> {
               sessionInProgress?.let { sip ->
                    // We just processed an impact for the sip session
                   task.sessionData?.let { sessionData ->
                       // We have already downloaded this session.
                       if (sessionData.isComplete) {
                           Timber.d("processSyncedSession sd=$sessionData")
                           // Only a Match is analysed and written back to the feed. Other session
                           // types are left unchanged.
                           if (sip is Match) {
                               SQUASH.feedRepository.update(sip.analyze(sessionData))
                               matchCount++
                           }
                       }
                   }

                   // The sync ends whether or not the session data was complete.
                   task.endSync()
                } ?: run {
                   // We haven't started so start here
                   sessionInProgress = SQUASH.feedRepository.findOrCreateSession(sessionIdToSync)
                   // The impact argument here is IMPACTS_NOT_VALIDATED, unlike the
                   // IMPACTS_NOT_SYNCED or the impact pointer that SyncAllAction passes.
                   task.syncSession(sessionIdToSync, SyncTask.IMPACTS_NOT_VALIDATED)
               }


            }
            else -> {}
        }
    }

}
