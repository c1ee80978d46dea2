/*
 * Base for goals that hold sub goals and decide whether there is time for another. The expected
 * sub goal length averages the mean child duration with a default. continueRunning needs half of
 * that length to fit before endTime. targetSubGoalDuration splits the remaining time evenly across
 * a rounded count.
 */
package uk.co.mivoza.squash.model.guide

import timber.log.Timber

abstract class ParentGoal(targetDuration: Float) : Goal(targetDuration) {
    abstract val children: List<Goal>
    val numChildren: Int get() = children.size

    protected abstract val defaultSubGoalDuration: Float

    abstract fun addSubGoal(params: GroupParams): Goal
    open fun continueRunning(): Boolean {
        val now = AppTime.now()
        Timber.d("continueRunning for ${this.javaClass.simpleName}, now=$now, startTime=${startTime}, endTime=${endTime}")
        return now + expectedSubGoalDuration() / 2 < endTime
    }

    private fun expectedSubGoalDuration(): Float {
        val averageDuration = if (children.isNotEmpty())
            children.fold(0f) { total, goal -> total + goal.duration } /
                    children.size
        else defaultSubGoalDuration

        return (averageDuration + defaultSubGoalDuration) / 2f
    }

    protected fun targetSubGoalDuration(): Float {
        // With 100 s left and 30 s expected, round(3.33 + 0.1) gives 3 sub goals of 33.3 s each;
        // the count is at least 1.
        val subGoalCount = kotlin.math.max(
            1,
            kotlin.math.round(remainingTime / expectedSubGoalDuration() + MULTI_GOAL_BIAS)
                .toInt()
        )
        return remainingTime / subGoalCount
    }

    val penultimateChild: Goal?
        get() {
            return if (children.size < 2) null else children[1]
        }

    companion object {
        private const val MULTI_GOAL_BIAS = 0.1f
    }
}
