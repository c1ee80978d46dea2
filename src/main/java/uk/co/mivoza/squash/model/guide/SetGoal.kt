/*
 * Scores one practice set against a per-metric target and turns the outcome into intro and summary
 * text. The set's median for the chosen metric is read from the RatedShotSet result. The raw
 * previous and target values feed the messages, while the normalised pair drives eval. SetGoal
 * instances chain through prevSet, and the intro wording depends on how the previous set
 * evaluated, so each set's greeting reflects the last result.
 */
package uk.co.mivoza.squash.model.guide

import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units

/**
 * prevValue and tgtValue are raw metric values used only in message text, while prevNorm and
 * tgtNorm are their normalised forms, used only by eval.
 */
class SetGoal(
    override val result: RatedShotSet,
    val stat: Metric,
    private val shotClass: ShotClass,
    private val prevValue: Float,
    private val tgtValue: Float,
    private val prevNorm: Float,
    private val tgtNorm: Float,
    targetDuration: Float = 0f,
    private val prevSet: SetGoal? = null,
) : Goal(targetDuration) {

    companion object {
        /**
         * Five minutes converted to the base time unit of Units.
         */
        val defaultDuration = Units.MINUTES.toBase(5f)
    }

    /**
     * Median of the stat over the shots recorded so far; norm true returns the normalised median
     * that eval compares against prevNorm and tgtNorm.
     */
    fun currValue(norm: Boolean = false) = result.getMedian(stat, norm)

    override fun getIntro() = GoalDisplayData(
        title = "Play a Set",
        info = when (prevSet?.eval()) {
            null -> "Play a set of at least 30" +
                " $shotClass shots focusing on your $stat. " +
                "Last time you got ${stat.toString(prevValue, NameLength.MED)}, and you are aiming for ${stat.toString(tgtValue, NameLength.MED)}."

            GoalResult.MUCH_IMPROVED,
            GoalResult.IMPROVED,
            GoalResult.IMPROVED_SWAP -> "Let’s stick with it and try and get it even better. " +
                    "Play another set of at least 30 " +
                    "$shotClass shots focusing on your $stat. Last time you got " +
                    "${stat.toString(prevValue, NameLength.MED)}, and you are aiming for ${stat.toString(tgtValue, NameLength.MED)}."

            GoalResult.MUCH_REGRESSED,
            GoalResult.REGRESSED_SWAP,
            GoalResult.REGRESSED,
            GoalResult.STEADY,
            GoalResult.UNCHANGED -> "Keep going and you will nail it. " +
                    "Play another set of at least 30 " +
                    "$shotClass shots focusing on your $stat. Last time you got " +
                    "${stat.toString(prevValue, NameLength.MED)}, and you are aiming for ${stat.toString(tgtValue, NameLength.MED)}."

            GoalResult.MET -> "Now you’ve got it, let’s solidify that. Play another set of at least " +
                    "30 $shotClass shots focusing on your $stat. " +
                    "Last time you got ${stat.toString(prevValue, NameLength.MED)}, and you are aiming for " +
                    "${stat.toString(tgtValue, NameLength.MED)}."
        }
    )

    override fun getSummary() = GoalDisplayData(
        title = "Set Results",
        info = when (eval()) {
            GoalResult.MUCH_IMPROVED,
            GoalResult.IMPROVED -> "Getting better, well done. You improved your " +
                    "$stat from ${stat.toString(prevValue, NameLength.MED)} to ${stat.toString(currValue(), NameLength.MED)}. " +
                    "So you are heading in the right direction, but still have a little way to go."

            GoalResult.IMPROVED_SWAP -> "You are actually improving your $stat, but you’ve gone a bit too far! " +
                    "You got ${stat.toString(currValue(), NameLength.MED)} this time and ${stat.toString(prevValue, NameLength.MED)} last time."

            GoalResult.MUCH_REGRESSED,
            GoalResult.REGRESSED -> "Your $stat has dropped back a bit from " +
                    "${stat.toString(prevValue, NameLength.MED)} to ${stat.toString(currValue(), NameLength.MED)}. " +
                    "Things often get worse before they get better when you are trying to change them. " +
                    "You can always review the info and videos again."

            GoalResult.REGRESSED_SWAP -> "You’ve made a big difference to your $stat, but you’ve gone too far! " +
                    "You got ${stat.toString(currValue(), NameLength.MED)} this time and ${stat.toString(prevValue, NameLength.MED)} last time. " +
                    "Try and rein it in a bit!"

            GoalResult.STEADY -> "Okay well there’s no real change in your $stat. " +
                    "It has stayed pretty steady at ${stat.toString(currValue(), NameLength.MED)} from " +
                    "${stat.toString(prevValue, NameLength.MED)} last time. " +
                    "Changing your swing is hard and takes time! You can always review the info and videos again."

            GoalResult.UNCHANGED -> "Okay well there’s no real change in your $stat. " +
                    "It has stayed pretty steady at ${stat.toString(currValue(), NameLength.MED)}. " +
                    "Changing your swing is hard and takes time! You can always review the info and videos again."

            GoalResult.MET -> "Great job! You improved your $stat from " +
                    "${stat.toString(prevValue, NameLength.MED)} to ${stat.toString(currValue(), NameLength.MED)} and hit the target! " +
                    "Nice work: you are smashing it."
        },
        buttonText = "Next"
    )

    /**
     * Works on normalised values, flipped by sign so the target always lies above the previous value.
     */
    private fun eval(): GoalResult {
        // Flipping by sign lets lower-is-better targets use the same comparisons: with prevNorm
        // 0.8 and tgtNorm 0.4, sign is -1 and every value becomes negative, so -0.4 lies above
        // -0.8.
        val sign =  if (tgtNorm >= prevNorm) {
            1
        } else {
            -1
        }
        val range = sign*(tgtNorm-prevNorm)
        // Half-width of the target and steady bands, capped at 0.05 and never more than a fifth of
        // the gap, so the bands around prev and tgt cannot overlap. With prevNorm 0.4 and tgtNorm
        // 0.8, range is 0.4 and reduc is min(0.08, 0.05) = 0.05.
        val reduc = (range/5).coerceAtMost(0.05f)

        val tgt = sign*tgtNorm - reduc
        val tgtMax = sign*tgtNorm + reduc
        val prev = sign*prevNorm + reduc
        val prevMax = sign*prevNorm - reduc
        // Overshooting the target by up to the original gap counts as IMPROVED_SWAP; anything
        // further out becomes REGRESSED_SWAP.
        val swap = sign*tgtNorm + range
        val curr = sign*currValue(true)

        // Branches are checked in order, so a shared boundary goes to the earlier branch.
        // Continuing the 0.4 to 0.8 example: 0.75..0.85 is MET, 0.45..0.75 IMPROVED, 0.85..1.2
        // IMPROVED_SWAP, 0.35..0.45 STEADY, below 0.35 REGRESSED, above 1.2 REGRESSED_SWAP. When
        // prevNorm equals tgtNorm every bound collapses to one value, so only an exact match is
        // MET.
        return when {
            curr in tgt..tgtMax -> GoalResult.MET
            curr in prev..tgt -> GoalResult.IMPROVED
            curr in tgtMax..swap -> GoalResult.IMPROVED_SWAP
            curr in prevMax..prev -> GoalResult.STEADY
            curr in Float.NEGATIVE_INFINITY..prevMax -> GoalResult.REGRESSED
            else -> GoalResult.REGRESSED_SWAP
        }
    }
}
