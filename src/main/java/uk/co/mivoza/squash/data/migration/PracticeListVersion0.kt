/*
 * Serializable version-0 practice list: an optional player goal, the practice entries and a
 * private synced count.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable

@Serializable
class PracticeListVersion0 (
    val playerGoal: PlayerGoalVersion0? = null,
    val mPractices: List<PracticeVersion0>,
    private val mNumSynced: Int
)
