/*
 * Runs one stat-improvement goal as a sequence of set goals, with the newest set first in
 * children. addSubGoal builds each SetGoal through createSubGoal, seeds it from the newest set's
 * values, or from the baseline for the first set, and adds its shot set to the StatGroup result.
 * continueRunning is called between sets. It records the newest set's rating into a two-entry
 * history and stops once that history's average reaches the target or the newest rating stops
 * improving. eval and getSummary judge the same history against the baseline rating.
 */
package uk.co.mivoza.squash.model.guide

import kotlin.ranges.coerceAtMost
import uk.co.mivoza.squash.model.guide.GoalResult.*
import uk.co.mivoza.squash.model.practice.MutableShotSet
import uk.co.mivoza.squash.model.practice.StatGroup
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units

/**
 * Only the ratings feed eval and continueRunning; the values and norms seed each SetGoal and the
 * display text.
 */
class StatGoal(
    override val result: StatGroup,
    val stat: Metric,
    private val shotClass: ShotClass,
    private val baseRating: Float,
    private val tgtRating: Float,
    private val baseValue: Float,
    private val tgtValue: Float,
    private val baseNorm: Float,
    private val tgtNorm: Float,
    private val prevStat: StatGoal? = null,
    targetDuration: Float = 0F,
    override val children: MutableList<SetGoal> = mutableListOf()
) : ParentGoal(targetDuration) {

    override fun getIntro(): GoalDisplayData {

        // A base value below the target is described as too low; equal values count as too high.
        val dir = if (baseValue < tgtValue) "low" else "high"

        val instruction = when {
            prevStat == null -> "First let’s work on your $stat: it’s too $dir. See how to improve it using the info icon below, and watch the video of pro players in action."
            // prevStat is non-null here because the branch above catches null.
            prevStat.shotClass == shotClass -> "Let’s stick with your $shotClass and do some work on your $stat: it’s too $dir. See how to improve it using the info icon below, and watch the video of pro players in action."
            else -> "First let’s work on your $stat: it’s too $dir. See how to improve it using the info icon below, and watch the video of pro players in action."
        }

        return GoalDisplayData("Improve your Stats", instruction, "Next")
    }

    /**
     * Picks the child with the highest rating, treating a missing result as 0, or returns null
     * when there are no children. On a tie the earlier, newer child stays, so ratings 0.6, 0.8,
     * 0.8 pick the second.
     */
    private fun bestSet(): SetGoal? {
        val i = children.iterator()
        var best: SetGoal? = null
        if (i.hasNext()) {
            best = i.next()
            if (i.hasNext()) {
                var rating = best.result?.getRatingForStat() ?: 0f
                do {
                    val next = i.next()
                    val nextRating = next.result?.getRatingForStat() ?: 0f
                    if (rating.compareTo(nextRating) < 0) {
                        best = next
                        rating = nextRating
                    }
                } while (i.hasNext())
            }
        }
        return best
    }

    override fun getSummary(): GoalDisplayData {
        val best = bestSet()
        val bestValue = if (best != null) stat.toString(best.currValue(), NameLength.MED) ?: "-" else "-"
        val baseline = stat.toString(baseValue, NameLength.MED)

        // eval only yields MET, REGRESSED, IMPROVED or STEADY; the other branches keep the when
        // exhaustive.
        return GoalDisplayData("Stat Results", when (eval()) {

            MET -> "Brilliant! From $numChildren sets your best $stat was $bestValue, from your baseline of $baseline and hit your target. Well done."
            IMPROVED, MUCH_IMPROVED, IMPROVED_SWAP -> "Well done, from $numChildren sets your best $stat was $bestValue, from your baseline of $baseline. That’s great progress!"
            STEADY, UNCHANGED -> "Not much change today. From $numChildren sets your best $stat was $bestValue, and your baseline was $baseline. Keep on it and you will get there!"
            REGRESSED, MUCH_REGRESSED, REGRESSED_SWAP -> "You dropped back a bit today. From $numChildren sets your best $stat was $bestValue, from your baseline of $baseline. Stick with it – you will get there!"
        }, "Next")
    }

    override fun addSubGoal(params: GroupParams): Goal {
        val sub = createSubGoal(params)
        children.add(0, sub) // add in most recent position
        return sub
    }

    private fun eval(): GoalResult {

        // A fifth of the rating gap, capped at 0.05: base 0.4 and target 0.5 give 0.02, while
        // target 0.9 gives 0.1, capped to 0.05.
        val delta = ((tgtRating - baseRating) / 5).coerceAtMost(0.05f)

        return when {
            // isBelowTarget holds whatever the last continueRunning call set.
            !isBelowTarget -> MET
            (rollingAverageStatRating < baseRating) -> REGRESSED
            (rollingAverageStatRating > baseRating + delta) -> IMPROVED
            else -> STEADY
        }
    }

    /**
     * This history changes only in continueRunning; lastStatRating is the newest recorded rating.
     */
    private var isBelowTarget = true
    private var lastStatRating = 0f
    private var lastButOneStatRating = 0f
    private var isProgressing = true

    override fun continueRunning(): Boolean {

        // With two or fewer sets the goal keeps running and leaves the history unchanged.
        if (numChildren <= MIN_ATTEMPTS)
            return true

        isBelowTarget = rollingAverageStatRating < tgtRating

        /***
         * To continue with this stat, our performance should be improving
         */
        isProgressing = currStatRating > rollingAverageStatRating || currStatRating > lastStatRating

        // The shift comes after both checks, so the next average covers this set and the one
        // before. For example, history 0.5 and 0.6 with current 0.7 gives an average of 0.55,
        // counts as progressing, and becomes 0.6 and 0.7.
        lastButOneStatRating = lastStatRating
        lastStatRating = currStatRating

        return super.continueRunning() && isBelowTarget && isProgressing
    }

    protected override val defaultSubGoalDuration = SetGoal.defaultDuration

    private fun createSubGoal(params: GroupParams): SetGoal {

        var prevValue: Float = baseValue
        var prevNorm: Float = baseNorm
        // Each new set starts from the newest set's value and norm.
        currChild?.run {
            prevValue = currValue()
            prevNorm = currValue(true)
        }

        val set = MutableShotSet(shotClass, params.pro, stat, params.title)
        result.addRoot(set)

        return SetGoal(
            result = set,
            stat = stat,
            shotClass = shotClass,
            prevValue = prevValue,
            tgtValue = tgtValue,
            prevNorm = prevNorm,
            tgtNorm = tgtNorm,
            targetDuration = targetSubGoalDuration(),
            prevSet = penultimateChild as? SetGoal
        )
    }

    /**
     * Index 0 holds the newest set because addSubGoal inserts at the front.
     */
    private val currChild: SetGoal? get() = children.firstOrNull()
    private val currStatRating: Float get() = currChild?.result?.getRatingForStat(stat) ?: 0f

    private val rollingAverageStatRating: Float get() = (lastStatRating + lastButOneStatRating) / 2

    companion object {

        /**
         * Ten minutes converted to the base time unit.
         */
        val defaultDuration = Units.MINUTES.toBase(10f)

        private const val MIN_ATTEMPTS = 2
    }
}
