/*
 * Keeps one running score per shot class (hand and shot type) and updates it from finished
 * practices. updatePerformance walks a practice's single-shot groups and passes each non-null
 * rating to updateClassPerformance, which blends it into the stored score. classPerformance finds
 * a class's entry or appends a fresh one, so even the read path through ratingForClass can grow
 * the list.
 */
package uk.co.mivoza.squash.model.guide

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.support.types.Hand
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.types.ShotType

@Serializable
class PlayerPerformance(
    @Transient
    override var uid: Int = 0,
    private val shotPerformance: MutableList<ShotPerformance> = default(),
) : Persistable {

    override val rowType = RowType.PlayerPerformance

    fun updatePerformance(practice: Practice) {
        practice.subItems.forEach { shotGroup ->
            if(shotGroup is SingleShotGroup) {
                shotGroup.rating()?.let {
                    updateClassPerformance(shotGroup.shotClass, it)
                }
            }
        }
    }

    /**
     * Builds a new list on each access, highest importance first, leaving the stored order
     * unchanged.
     */
    val sortedShotPerformance
        get() = shotPerformance.sortedByDescending { it.importance() }

    /**
     * Lookup-or-create: an unknown class gets an unscored entry added to the shared list.
     */
    private fun classPerformance(shotClass: ShotClass) =
        shotPerformance.find { it.shotClass == shotClass } ?: run {
            ShotPerformance(shotClass, null).also {
                shotPerformance.add(it)
                Timber.d("classPerformance adding performance for $shotClass")
            }
        }

    fun ratingForClass(shotClass: ShotClass) =
        classPerformance(shotClass).score

    private fun updateClassPerformance(shotClass: ShotClass, newRating: Float) {
        val classPerformance = classPerformance(shotClass)

        val oldScore = classPerformance.score
        // A class's first rating is taken as is; later ones are blended, e.g. with UPDATE_RATE 1
        // an old 3.0 and new 4.2 give 0 × 3.0 + 1 × 4.2 = 4.2.
        val result = if (oldScore == null) newRating
        else (1f - UPDATE_RATE) * oldScore + UPDATE_RATE * newRating

        Timber.d("updateClassPerformance $shotClass from ${oldScore} to ${result} " +
                "given $newRating")
        classPerformance.score = result
    }

    companion object {
        // Weight given to a new rating when blending it with the existing score
        private const val UPDATE_RATE = 1f

        /**
         * Two entries per live shot type, forehand then backhand.
         */
        fun default() = mutableListOf<ShotPerformance>().apply {
            ShotType.LIVE_TYPES.forEach{
                add(ShotPerformance(ShotClass(Hand.FOREHAND, it)))
                add(ShotPerformance(ShotClass(Hand.BACKHAND, it)))
            }
        }
    }
}
