/*
 * Runs one shot class for a session as a parent goal: the player first plays a baseline set, then
 * works through per-metric StatGoal children. shotSetDone must run once the baseline exists,
 * because it fills sortedBaselineStats, which both continueRunning and createSubGoal depend on.
 * Each addSubGoal call takes the next metric in a round robin that starts from the lowest-rated
 * one, attaches a new StatGroup to the result and puts the new StatGoal at the front of children.
 * The summary compares the baseline rating with the rating since the baseline.
 */
package uk.co.mivoza.squash.model.guide

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.model.practice.StatGroup
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.units.Units

class ShotGoal(
    override val result: SingleShotGroup,
    private val wasWorkedOn: Boolean = false,
    private val prevShot: ShotGoal? = null,
    private val initialScore: Float?,
    targetDuration: Float = 0f,
    override val children: MutableList<StatGoal> = mutableListOf(),
) : ParentGoal(targetDuration) {

    companion object {
        val defaultDuration = Units.MINUTES.toBase(15f)
        /**
         * Share of the distance from a baseline stat rating to 1 that each StatGoal target closes;
         * see createSubGoal.
         */
        private const val ERR_REDUCTION = 0.25f
    }

    override val defaultSubGoalDuration = StatGoal.defaultDuration
    /**
     * Position in sortedBaselineStats of the metric the next sub-goal will use.
     */
    private var currStatIndex = 0
    /**
     * Baseline radar metrics that have a rating, weakest first; empty until shotSetDone runs.
     */
    private var sortedBaselineStats = listOf<Metric>()

    val shotClass: ShotClass get() = result.shotClass

    /**
     * A missing rating on either side counts as 0, so with no baseline the change equals the
     * current rating.
     */
    private fun ratingChangeFromBaseline() = (result.rating() ?: 0f) - (result.baseline?.rating() ?: 0f)

    override fun shotSetDone() {
        // Throws unless the baseline is a RatedShotSet.
        val set = (result.baseline as? RatedShotSet)!!
        set.title = APP.getString(R.string.LIVE_baseline)
        sortBaselineStats(set)
    }

    private fun sortBaselineStats(baseline: RatedShotSet) {
        // Metrics without a rating are dropped, and sortedBy orders the rest ascending, so the
        // weakest-rated stat is worked on first.
        sortedBaselineStats = baseline.radarMetrics.filter {
            baseline.getRatingForStat(it) != null
        }.sortedBy {
            baseline.getRatingForStat(it)
        }
    }

    override fun getIntro() = GoalDisplayData(
        title = "Shot Baseline",
        info = when {
            prevShot == null && wasWorkedOn -> "Shall we pick up with your $shotClass from the last session."
            prevShot == null && initialScore != null -> "Let’s go back to your $shotClass today, and see if we can improve it."
            prevShot == null -> "Let’s take a look at your $shotClass today, and see what it’s like."
            // prevShot is non-null here because every null case is taken above; the same shot type
            // means only the hand changed.
            prevShot.result.shotClass.shotType == shotClass.shotType ->
                "Let’s stick with your ${shotClass.shotType} but swap to the ${shotClass.hand}."

            else -> "Let’s go back to your $shotClass, and see if we can improve it."
        } + " \n\nTo start off please play at least 25 shots that will act as your baseline for this session."
    )

    override fun getSummary() = GoalDisplayData(
        title = "Shot Results",
        info = when {
            // With no rated metrics there are no sub-goals to run, so only the baseline is
            // reported.
            sortedBaselineStats.isEmpty() -> "There is no target swing data for your $shotClass, so we can only play a baseline. Set a target pro for more detailed suggestions."

            else -> when (eval(result.baseline?.rating(), result.ratingSinceBaseline())) {
                GoalResult.MET,
                GoalResult.MUCH_IMPROVED -> "Wow, you’ve really improved your " +
                        "$shotClass rating from your baseline today. It's up ${Units.STARS.toPostfixString(ratingChangeFromBaseline(), decimals = 2)} to " +

                        "${Units.STARS.toPostfixString(rating() ?: 0f, decimals = 2)}. That’s fantastic progress!"

                GoalResult.IMPROVED_SWAP,
                GoalResult.IMPROVED -> "Your $shotClass rating improved to " +
                        "${Units.STARS.toPostfixString(rating() ?: 0f, decimals = 2)} today, a change of " +

                        "${Units.STARS.toPostfixString(ratingChangeFromBaseline(), decimals = 2)} from your baseline. Keep it up!"

                GoalResult.STEADY -> "Your $shotClass rating hasn’t moved much today. It's now " +
                        "${Units.STARS.toPostfixString(rating() ?: 0f, decimals = 2)}, a change of ${Units.STARS.toPostfixString(ratingChangeFromBaseline(), decimals = 2)} " +

                        "from your baseline. Improvement takes time!"

                GoalResult.UNCHANGED -> "Your $shotClass rating hasn’t changed today from " +
                        "${Units.STARS.toPostfixString(rating() ?: 0f, decimals = 2)}. Improvement takes time!"

                GoalResult.REGRESSED_SWAP,
                GoalResult.REGRESSED -> "Your $shotClass rating has dropped a little to " +
                        "${Units.STARS.toPostfixString(rating() ?: 0f, decimals = 2)} today, a change of ${Units.STARS.toPostfixString(ratingChangeFromBaseline(), decimals = 2)} " +
                        "from your baseline. Things often get worse before they get better when you are trying to change them!"

                GoalResult.MUCH_REGRESSED -> "Your $shotClass rating has dropped to " +
                        "${Units.STARS.toPostfixString(rating() ?: 0f, decimals = 2)} today, a change of ${Units.STARS.toPostfixString(ratingChangeFromBaseline(), decimals = 2)} " +
                        "from your baseline. Things often get worse before they get better when you are trying to change them!"

            }
        },
        buttonText = "Next"
    )

    /**
     * The improvement rate is bucketed by closed ranges checked in order: -0.5 is MUCH_REGRESSED,
     * 0.5 is IMPROVED, and anything strictly between -0.1 and 0.1 falls to STEADY. A rate of 0.3
     * gives IMPROVED.
     */
    private fun eval(from: Float?, to: Float?) = when (GoalResult.improvementRate(from, to)) {
        in Float.NEGATIVE_INFINITY..-0.5f -> GoalResult.MUCH_REGRESSED
        in -0.5f..-0.1f -> GoalResult.REGRESSED
        in 0.1f..0.5f -> GoalResult.IMPROVED
        in 0.5f..Float.POSITIVE_INFINITY -> GoalResult.MUCH_IMPROVED
        else -> GoalResult.STEADY
    }

    /**
     * Stops the goal when the baseline produced no rated metrics, since createSubGoal would have
     * nothing to index.
     */
    override fun continueRunning() = super.continueRunning() && sortedBaselineStats.isNotEmpty()

    // Sub goals should get duration target
    override fun addSubGoal(params: GroupParams): Goal {
        // The sub-goal is built before it is inserted, so anything createSubGoal reads from
        // children still reflects only the earlier goals.
        val goal = createSubGoal(params)
        children.add(
            0, // Add new goals to the start of the sub goal list
            goal
        )
        return goal
    }

    private fun createSubGoal(params: GroupParams): StatGoal {
        val set = result.baseline as RatedShotSet
        val stat = sortedBaselineStats[currStatIndex]

        // Pessimise each goal (ie. set target much closer to baseline)
        val prev = set.getRatingForStat(stat) ?: 0f
        // Closes a quarter of the gap to 1: a baseline rating of 0.6 gives 1 - 0.4 * 0.75 = 0.7,
        // and a missing rating gives 0.25.
        val tgt = 1 - (1 - prev) * (1 - ERR_REDUCTION)
        // Use 'raw' value for display, but store normalised values
        val rawPrev = set.getMedian(stat)
        // Without a target set, both the raw and normalised target values fall back to 0.
        val rawTgt = set.target?.getMedian(stat) ?: 0f
        val normPrev = set.getMedian(stat, true)
        val normTgt = set.target?.getMedian(stat, true) ?: 0f

        // Round robin through the baseline stats, re-sorting on wrap-around
        currStatIndex++
        if (currStatIndex >= sortedBaselineStats.size) {
            currStatIndex = 0
            // With three rated metrics, the fourth call wraps to index 0 and re-sorts, so it again
            // takes the weakest metric by the baseline's ratings.
            sortBaselineStats(set)
        }

        val statGroup = StatGroup(stat, rawPrev, rawTgt, shotClass, params.pro, params.title)
        result.addRoot(statGroup)
        return StatGoal(
            statGroup,
            stat,
            shotClass,
            prev,
            tgt,
            rawPrev,
            rawTgt,
            normPrev,
            normTgt,
            penultimateChild as? StatGoal,
            targetSubGoalDuration()
        )
    }
}
