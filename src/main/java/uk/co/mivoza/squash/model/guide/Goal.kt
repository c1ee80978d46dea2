/*
 * Base for timed practice goals: a goal fixes its start from AppTime when it is built and tracks
 * an end time that remainingTime, duration and finished each rewrite. Subclasses supply the intro
 * and summary text and a PracticeItem result, whose rating and shot and set counts are passed
 * through.
 */
package uk.co.mivoza.squash.model.guide

import androidx.annotation.CallSuper
import timber.log.Timber
import uk.co.mivoza.squash.model.practice.PracticeItem

abstract class Goal(targetDuration: Float) {
    protected val startTime = AppTime.now()
    var endTime = startTime + targetDuration

    fun rating() = result.rating()
    val numShots: Int get() = result.numShots
    val numSets: Int get() = result.numSets

    var remainingTime: Float
        get() = (endTime - AppTime.now()).coerceAtLeast(0f)
        set(value) {
            // Moves the end relative to now, whereas setting duration moves it relative to the
            // start.
            endTime = AppTime.now() + value
        }
    var duration: Float
        get() = endTime - startTime
        set(value) {
            endTime = startTime + value
        }

    abstract fun getIntro(): GoalDisplayData
    abstract val result: PracticeItem
    abstract fun getSummary(): GoalDisplayData

    @CallSuper
    open fun shotSetDone() {
        Timber.d("shotSetDone on ${javaClass.simpleName} at ${AppTime.now()}")
    }

    @CallSuper
    open fun finished() {
        // Cuts the goal short at now, so duration then reports the time actually spent.
        endTime = AppTime.now()
    }
}
