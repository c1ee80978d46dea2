/*
 * A session-level goal that builds shot goals and summarises how the session went. Each added
 * sub-goal picks the next shot class by cycling through the player's classes in importance order.
 * It creates a SingleShotGroup registered as a root of the session's practice and wraps it in a
 * ShotGoal. That ShotGoal carries the class's current score, the previous goal and whether the
 * prior session worked on that class. getSummary turns the practice's overall rating change into a
 * result message.
 */
package uk.co.mivoza.squash.model.guide

import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.support.units.Units

class SessionGoal(
    override val result: Practice,
    override val children: MutableList<ShotGoal> = mutableListOf()
) : ParentGoal(0f) {

    override val defaultSubGoalDuration = ShotGoal.defaultDuration

    override fun getIntro() = GoalDisplayData(
        title = "Start Your Session",
        info = when {
         // No sub-goals yet means this is the session's opening prompt.
         numChildren == 0 -> "Lets get started. How long do you want to practice for today?"
            else -> "Stick with it! How much longer do you want to practice for?"
        },
        buttonText = "Next",
        seekBarData = SeekBarData(10f, 180f, 5f, 40f),
    )

    override fun getSummary() =
        with(result.ratingChange()) {
            val change = Units.STARS.toPostfixString(this, decimals = 2)
            val numSets = result.numSets
            val numShots = result.numShots

            // The change is classified by eval; the message reuses the same formatted change and
            // counts.
            val details = when(eval(this)) {
                GoalResult.MET, GoalResult.IMPROVED_SWAP, GoalResult.MUCH_IMPROVED,
                GoalResult.IMPROVED -> "Great session today: you got an improvement of $change overall. " +
                        "You played $numShots tracked shots in $numSets sets."
                GoalResult.UNCHANGED -> "Mixed results today as your overall rating stayed the same. " +
                        "Still, you played $numShots shots, in $numSets sets."
                GoalResult.STEADY -> "Mixed results today: your overall rating stayed pretty " +
                        "constant with a change of just $change overall. " +
                        "But you played $numShots shots in $numSets sets."
                GoalResult.REGRESSED_SWAP, GoalResult.MUCH_REGRESSED,
                GoalResult.REGRESSED -> "Might feel like a step back today, with your overall " +
                        "rating dropping by $change. But things often get worse before they get " +
                        "better when you are trying to change them! " +
                        "And you played $numShots shots, in $numSets sets."
            }

            GoalDisplayData(
                title = "Session Results",
                info = details,
                buttonText = "Done",
            )
        }

    override fun addSubGoal(params: GroupParams): Goal = createSubGoal(params).also {
        // Newest sub-goals go to the front, so children[0] is the latest; createSubGoal runs
        // before this insert and sees the list without it.
        children.add(0, it)
    }

    /**
     * Ranges are tested in order, so -0.1 is REGRESSED, -0.05 and 0.1 are STEADY, and 0.15 is
     * IMPROVED; NaN matches no range and falls to IMPROVED.
     */
    private fun eval(ratingChange: Float) = when (ratingChange) {
        in Float.NEGATIVE_INFINITY .. -0.1f -> GoalResult.REGRESSED
        in -0.1f .. 0.1f -> GoalResult.STEADY
        else -> GoalResult.IMPROVED
    }

    /**
     * Captured once at construction, so later score changes do not reorder classes for this
     * session.
     */
    private val sortedShots = SQUASH.playerPerformance.sortedShotPerformance

    private fun createSubGoal(params: GroupParams): ShotGoal {
        // Cycles through classes, e.g. with 10 classes the eleventh sub-goal (size 10) wraps to
        // index 0; an empty list makes the modulo throw ArithmeticException.
        val nextClass = sortedShots[children.size % sortedShots.size].shotClass
        val currentScore = SQUASH.playerPerformance.ratingForClass(nextClass)
        val prevGoal = this.penultimateChild as? ShotGoal
        val priorSession = SQUASH.feedRepository.model.prev(result)
        // With no prior session the class counts as not worked on.
        val worked = priorSession?.wasWorkedOn(nextClass) ?: false
        val shotGroup = SingleShotGroup(
            shotClass = nextClass,
            player = params.pro,
            title = params.title,
            hasFeeds = params.hasFeeds
        ).also {
            // The group joins the practice before its goal exists, so the practice records it even
            // if goal creation fails.
            result.addRoot(it)
        }

        return ShotGoal(
            result = shotGroup,
            wasWorkedOn = worked,
            initialScore = currentScore,
            prevShot = prevGoal,
            targetDuration = targetSubGoalDuration(),
        )
    }
}
