package uk.co.mivoza.squash.tasks

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber
import uk.co.mivoza.squash.adapter.SyncProgress
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.types.TaskState

/**
 * SyncAction processes SyncTask reports to be able to give the user up to date info on how the
 * sensor data is being processed.
 *
 */
class SyncAllAction : SensorAction(), SyncAction {
    companion object {
        /**
         * These limits only cause an error log in validateSyncSize. They do not cap how much is
         * synced.
         */
        private const val MAX_SESSIONS_PER_SYNC = 50
        private const val MAX_IMPACTS_PER_SYNC = 10000
    }

    // Access to events
    override val task = SyncTask()

    // Cumulative counters of the sessions processed in this sync.
    override var junkCount = 0; private set
    override var matchCount = 0; private set
    override var practiceCount = 0; private set

    // Position pointers or counts.
    private var numAvailableSessions = -1 // Maximum number of sessions for which data might be available. Note that there may be a gap in ids.
    /**
     * The -1 values mean not yet initialised. READY calls initSync only while numSyncedSessions is
     * negative.
     */
    private var numAvailableImpacts = -1 // Maximum number of impacts for which data might be available.
    private var numSyncedSessions = -1 // One more than maximum of sensor sessions read and processed already.
    private var numSyncedImpacts = -1 // One more than maximum of sensor impacts read and processed already.
    private var initialNumSyncedImpacts = 0 // One more than maximum of sensor impacts read and processed already before starting this sync.

    // Current sessions.
    override var sessionInProgress: ISession? = null
        private set

    override suspend fun run() {
        super.run()
        // The head is cleared once run() returns.
        SQUASH.feedRepository.clearHead()
    }

    override fun syncProgress(syncedImpactId: Int): SyncProgress {
        SensorController.syncAction?.task?.sessionData?.let { sessionData ->
            val impactSpan = numAvailableImpacts - initialNumSyncedImpacts
            val percentSynced = if (impactSpan == 0) 0 else (((syncedImpactId - initialNumSyncedImpacts + 1).toFloat() / impactSpan) * 100).toInt().coerceIn(0..100)
            val percentComplete = sessionData.percentComplete
            Timber.d("syncProgress syncedImpactId=$syncedImpactId, initialNumSyncedImpacts=$initialNumSyncedImpacts, numAvailableImpacts=$numAvailableImpacts")
            return SyncProgress(percentComplete, percentSynced)
        }
        // No session data yet, so both percentages are reported as 0.
        return SyncProgress(0, 0)
    }


    /**
     * Returns true if the sync is still required to do any more work.
     * Available counts that fall behind the synced counts are raised to match them.
     */
    private fun isSyncStillRequired(): Boolean {
        // Available counts are raised to the synced counts, so the differences used later are
        // never negative.
        if (numSyncedImpacts > numAvailableImpacts) {
            FirebaseCrashlytics.getInstance().setCustomKey("numAvailableImpacts",numAvailableImpacts)
            FirebaseCrashlytics.getInstance().setCustomKey("numSyncedImpacts",numSyncedImpacts)
            Timber.e( "SYNC_ImpInvalid")
            numAvailableImpacts = numSyncedImpacts;
        }

        if (numSyncedSessions > numAvailableSessions) {
            FirebaseCrashlytics.getInstance().setCustomKey("numAvailableSessions",numAvailableSessions)
            FirebaseCrashlytics.getInstance().setCustomKey("numSyncedSessions",numSyncedSessions)
            Timber.e( "SYNC_SesInvalid")
            numAvailableSessions = numSyncedSessions;
        }

        // Only sessions decide whether work remains. Impacts are corrected above but do not affect
        // the result.
        return numSyncedSessions < numAvailableSessions;
    }

    private fun validateSyncSize() {
        if (numAvailableImpacts - numSyncedImpacts > MAX_IMPACTS_PER_SYNC ) {
            FirebaseCrashlytics.getInstance().setCustomKey("numAvailableImpacts",numAvailableImpacts)
            FirebaseCrashlytics.getInstance().setCustomKey("numSyncedImpacts",numSyncedImpacts)
            Timber.e( "SYNC_ImpLarge")
        }

        if (numAvailableSessions - numSyncedSessions > MAX_SESSIONS_PER_SYNC ) {
            FirebaseCrashlytics.getInstance().setCustomKey("numAvailableSessions",numAvailableSessions)
            FirebaseCrashlytics.getInstance().setCustomKey("numSyncedSessions",numSyncedSessions)
            Timber.e( "SYNC_SesLarge")
        }
    }


    private fun syncComplete() {
        Timber.d("syncComplete")
        sessionInProgress = null
        task.endSync()
    }

    private fun syncNextSession() {
        Timber.d("syncNextSession numSyncedSessions=$numSyncedSessions")
        // The impact start passed depends on the session type: Practice sessions get
        // IMPACTS_NOT_SYNCED instead of the impact pointer.
        sessionInProgress = SQUASH.feedRepository.findOrCreateSession(numSyncedSessions)
        if (sessionInProgress is Practice) {
            task.syncSession(numSyncedSessions, SyncTask.IMPACTS_NOT_SYNCED)
        } else {
            task.syncSession(numSyncedSessions, numSyncedImpacts)
        }
    }

    private fun processSyncedSession() {
        Timber.d("processSyncedSession sip=$sessionInProgress")
        // On the first READY nothing is in progress, so nothing is processed.
        sessionInProgress?.let { sip ->
            task.sessionData?.let { sessionData ->
                // We have already downloaded this session.
                if (sessionData.isComplete) {
                    Timber.d("processSyncedSession sd=$sessionData")
                    val session = sip.analyze(sessionData)
                    when (session) {
                        is Match -> {
                            matchCount++
                            SQUASH.updateMatch(session)
                        }
                        is Practice -> {
                            practiceCount++
                            SQUASH.updatePractice(session)
                        }
                        else -> junkCount++
                    }
                }
                // Update the next session pointer
                numSyncedSessions = sessionData.sessionId + 1
                numSyncedImpacts = sessionData.lastImpactRef + 1
            } ?: run {
                // No session data was received; move past this session.
                numSyncedSessions++
            }
            // The sync point is saved after every session, so progress made before an interruption
            // is kept.
            SQUASH.sensorRepository.updateSyncPoint(numSyncedSessions, numSyncedImpacts)
            Timber.d("processSyncedSession: sync point updated: sessions=$numSyncedSessions, impacts=$numSyncedImpacts")
        }

        // Clear the in-progress session ready to start processing the next one.
        sessionInProgress = null
    }

    private fun initSync() {
        // Clear the session counts and reinitialise.
        val sensor = SQUASH.sensor
        // Synced counts start from the values stored for the sensor, and available counts come
        // from the task.
        numSyncedSessions = sensor.numSyncedSessions;
        numSyncedImpacts = sensor.numSyncedImpacts;
        initialNumSyncedImpacts = numSyncedImpacts
        numAvailableSessions = task.numAvailableSessions;
        numAvailableImpacts = task.numAvailableImpacts;

        Timber.d("syncStateObs: numAvailableSessions = $numAvailableSessions")
        Timber.d("syncStateObs: numAvailableImpacts = $numAvailableImpacts")
        Timber.d("syncStateObs: numSyncedSessions = $numSyncedSessions")
        Timber.d("syncStateObs: numSyncedImpacts = $numSyncedImpacts")
        validateSyncSize()
    }

    /**
     * Order matters on each READY: initialise once, then process the previous session so the
     * pointers advance, then decide between syncing the next session and finishing.
     */
    override fun onStateChanged(taskState: TaskState) {
        super.onStateChanged(taskState)
        when (taskState) {
            TaskState.READY -> {
                if (numSyncedSessions < 0) {
                    initSync()
                }
                processSyncedSession()

                if (isSyncStillRequired()) {
                    syncNextSession()
                } else {
                    syncComplete()
                }
            }
            else -> {}
        }
    }

}
