package uk.co.mivoza.squash.tasks

import uk.co.mivoza.squash.adapter.SyncProgress
import uk.co.mivoza.squash.model.ISession

/**
 * SyncAction processes SyncTask reports to be able to give the user up to date info on how the
 * sensor data is being processed.
 */
interface SyncAction  {

    val junkCount: Int
    val matchCount: Int
    val practiceCount: Int
    val totalCount: Int
        get() = matchCount + practiceCount + junkCount
    val sessionInProgress: ISession?

    val task: SyncTask

    /**
     * By default this is the latest impact id from the task, or 0 before any impact id has been
     * reported.
     */
    fun syncProgress(syncedImpactId: Int = task.impactIdLD.value ?: 0): SyncProgress

}
