/*
 * Drives a stack of goals rooted at a SessionGoal: the last goal is current, shown as its intro
 * while running and as its summary once finished. Each advance adds a sub goal from the current
 * ParentGoal, or finishes the goal when its time is spent; the next advance pops back to the
 * parent and tries again.
 */
package uk.co.mivoza.squash.model.guide

import timber.log.Timber
import uk.co.mivoza.squash.viewModel.LiveViewModel

class GuideAction(vmodel: LiveViewModel) {
    private val goals = mutableListOf<Goal>(SessionGoal(vmodel.practice))
    private var isRunning = true

    val currGoal: Goal get() = goals.last()
    val displayData: GoalDisplayData
        get() = if (isRunning) currGoal.getIntro() else currGoal.getSummary()

    private fun updateGoal(params: GroupParams): Boolean {
        Timber.d("updateGoal on ${goals.javaClass.simpleName} at ${AppTime.now()} isRunning=${isRunning}")
        if (!isRunning) {
            Timber.d("updateGoal goal is not running: going up to parent")
            // The root is never popped; running restarts and false is returned.
            if (goals.size <= 1) {
                isRunning = true
                return false
            }
            goals.removeLast()
        }

        val goal = currGoal as? ParentGoal

        // A goal that is not a ParentGoal cannot add children, so it counts as finished.
        isRunning = goal?.continueRunning() ?: false

        if (isRunning) {
            Timber.d("updateGoal continue running: add sub goal")
            goals.add(goal!!.addSubGoal(params))
        } else {
            Timber.d("updateGoal goal finished")
            currGoal.finished()
        }

        return isRunning
    }

    fun nextGoalClicked(params: GroupParams) {
        updateGoal(params)
    }

    fun shotSetDone(params: GroupParams): Boolean {
        currGoal.shotSetDone()
        // While the display offers a button, the user advances with it instead.
        return if (displayData.buttonText != null) {
            false
        } else {
            updateGoal(params)
        }
    }

    fun stop() {
        if (goals.size > 1) {
            // Finishes the innermost goals first, then keeps only the root.
            goals.reversed().forEach { it.finished() }
            while (goals.size > 1) goals.removeLast()
            isRunning = false
        }
    }
}
