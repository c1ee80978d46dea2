/*
 * Tracks one month's targets and achieved totals for six squash measures, stored as a persistable
 * row and serialized with targetDate as a string. initialChallenges builds first targets scaled to
 * what is left of the month. updateMatch and updatePractice return copies whose achieved totals
 * include one more session, so callers must keep the returned value. newChallenges derives the
 * next targets by comparing achieved with target. isTargetDatePassed reports whether the current
 * time is after targetDate.
 */
package uk.co.mivoza.squash.model

import java.util.Calendar
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlin.math.max
import kotlin.math.roundToInt
import timber.log.Timber
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.endOfCurrentMonth
import uk.co.mivoza.squash.support.units.CalendarAsStringSerializer
import uk.co.mivoza.squash.support.units.Units

@Serializable
data class Challenges(
    @Transient override var uid: Int = 0,
    val target: Tracking,
    val achieved: Tracking,
    @Serializable(CalendarAsStringSerializer::class) val targetDate: Calendar
) : Persistable {
    /**
     * Starting targets in base units; newChallenges also uses them as floors when a missed target
     * is lowered.
     */
    companion object {
        private val INITIAL_TIME_ON_COURT = Units.MINUTES.toBase(200F)
        private val INITIAL_LONGEST_RALLY = Units.SECONDS.toBase(16F)
        private val INITIAL_SHOTS_PRACTICED = Units.SHOTS.toBase(50F)
        private val INITIAL_RALLY_QUALITY = Units.SHOTS_PER_RALLY.toBase(1.6F)
        private val INITIAL_EFFORT_LEVEL = Units.KCAL_PER_MIN.toBase(6.0F)
        private val INITIAL_ENERGY_USED = Units.KCAL.toBase(1500F)

        /**
         * Scales energy and court-time targets by the fraction of the month left, floored at 200
         * kcal and 45 minutes. For example, on day 10 of a 30-day month the fraction is 1 - 10/30
         * ≈ 0.667, so the energy target is two thirds of the initial value, rounded. On the last
         * day the fraction is 0, so both floors apply.
         */
        val initialChallenges: Challenges
            get() {
                val calendar = Calendar.getInstance()
                val fractionOfMonthRemaining =
                    1F - (calendar[Calendar.DAY_OF_MONTH].toFloat() / calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                val energyUsed =
                    max(Units.KCAL.toBase(200F), (INITIAL_ENERGY_USED * fractionOfMonthRemaining).roundToInt().toFloat())
                val timeOnCourt =
                    max(
                        Units.MINUTES.toBase(45F),
                        (INITIAL_TIME_ON_COURT * fractionOfMonthRemaining).roundToInt().toFloat()
                    )

                return Challenges(
                    uid = 0,
                    target = Tracking(
                        timeOnCourt = timeOnCourt,
                        longestRallyByTime = INITIAL_LONGEST_RALLY,
                        shotsPracticed = INITIAL_SHOTS_PRACTICED,
                        rallyQuality = INITIAL_RALLY_QUALITY,
                        effortLevel = INITIAL_EFFORT_LEVEL,
                        energyUsed = energyUsed
                    )
                )
            }
    }

    override val rowType = RowType.Challenges

    /**
     * Starts with a default Tracking as achieved and ends at the end of the current month, which
     * is the form every new Challenges in this file uses.
     */
    constructor(uid: Int, target: Tracking) : this(
        uid = uid,
        target = target,
        achieved = Tracking(),
        targetDate = endOfCurrentMonth()
    )

    /**
     * Number of days in the current month in base units, taken from the clock and not from
     * targetDate.
     */
    val targetTime: Float
        get() = Units.DAYS.toBase(
            Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH).toFloat()
        )
    /**
     * Whole days already completed this month, so day 1 gives 0.
     */
    val elapsedTime: Float
        get() = Units.DAYS.toBase(Calendar.getInstance()[Calendar.DAY_OF_MONTH] - 1F)

    val isTargetDatePassed: Boolean
        get() = Calendar.getInstance().after(targetDate)

    /**
     * A met target is raised to the mean of 1.2×achieved and target: achieved 100 against target
     * 100 gives 110. A missed target falls halfway to achieved but never below initialEstimate:
     * achieved 40 against target 100 gives 70, unless the estimate is higher.
     */
    private fun updateChallenge(achieved: Float, target: Float, initialEstimate: Float): Float =
        if (achieved >= target) (achieved * 1.2F + target) / 2.0F
        else max(initialEstimate, (achieved + target) / 2.0F)

    /**
     * Every measure goes through updateChallenge, and the new targets start in a fresh month with
     * a default achieved Tracking.
     */
    val newChallenges: Challenges
        get() {
            val timeOnCourt =
                updateChallenge(achieved.timeOnCourt, target.timeOnCourt, INITIAL_TIME_ON_COURT)
            val longestRally = updateChallenge(
                achieved.longestRallyByTime, target.longestRallyByTime, INITIAL_LONGEST_RALLY
            )
            val shotsPracticed = updateChallenge(
                achieved.shotsPracticed, target.shotsPracticed, INITIAL_SHOTS_PRACTICED
            )
            val rallyQuality =
                updateChallenge(achieved.rallyQuality, target.rallyQuality, INITIAL_RALLY_QUALITY)
            val effortLevel =
                updateChallenge(achieved.effortLevel, target.effortLevel, INITIAL_EFFORT_LEVEL)
            val energyUsed =
                updateChallenge(achieved.energyUsed, target.energyUsed, INITIAL_ENERGY_USED)

            return Challenges(
                uid = 0,
                target = Tracking(
                    timeOnCourt = timeOnCourt,
                    longestRallyByTime = longestRally,
                    shotsPracticed = shotsPracticed,
                    rallyQuality = rallyQuality,
                    effortLevel = effortLevel,
                    energyUsed = energyUsed
                )
            )
        }

    /**
     * Energy and court time are added up, while effort, rally quality and longest rally keep the
     * best value seen. Shots practiced stays unchanged because it is counted only from practice.
     */
    fun updateMatch(match: Match): Challenges {
        val effortLevel = max(achieved.effortLevel, match.requireStats.avgEnergy)
        val energyUsed = match.requireStats.totalEnergy + achieved.energyUsed
        val timeOnCourt = achieved.timeOnCourt + match.courtTime
        val rallyQuality = max(achieved.rallyQuality, match.requireStats.avgRallyQuality)
        val longestRally = max(achieved.longestRallyByTime, match.requireStats.longestRallyByTime)

        // Inside run, copy resolves to Challenges.copy, so uid, target and targetDate are kept and
        // only achieved changes.
        return Tracking(
            timeOnCourt = timeOnCourt,
            longestRallyByTime = longestRally,
            shotsPracticed = achieved.shotsPracticed,
            rallyQuality = rallyQuality,
            effortLevel = effortLevel,
            energyUsed = energyUsed
        ).run { copy(achieved = this) }
            .also { Timber.d("update match: $this") }
    }

    /**
     * Only court time and shot count grow; the match-derived measures carry over unchanged.
     */
    fun updatePractice(practice: Practice): Challenges {
        val timeOnCourt = achieved.timeOnCourt + practice.courtTime
        val shotsPracticed = achieved.shotsPracticed + practice.numShots

        return Tracking(
            timeOnCourt = timeOnCourt,
            longestRallyByTime = achieved.longestRallyByTime,
            shotsPracticed = shotsPracticed,
            rallyQuality = achieved.rallyQuality,
            effortLevel = achieved.effortLevel,
            energyUsed = achieved.energyUsed
        ).run { copy(achieved = this) }
            .also { Timber.d("update practice: $this") }
    }
}
