/*
 * Tracks a player's best value for each of six match metrics as a serializable, persistable
 * record. updateMatch runs each metric of a match through updatePB, which builds a candidate best
 * and lets PersonalBest.update choose between it and the stored one. updatePB also flags every
 * changed metric on the match through addPB. A new record keeps the same uid and is returned only
 * if it differs.
 */
package uk.co.mivoza.squash.model

import java.util.Calendar
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.domain.Metric

@Serializable
data class PersonalBests(
    @Transient override var uid: Int = 0,
    val rallyQuality: PersonalBest? = null,
    val longestRallyByShots: PersonalBest? = null,
    val courtTime: PersonalBest? = null,
    val effortLevel: PersonalBest? = null,
    val shotPower: PersonalBest? = null,
    val matchPace: PersonalBest? = null,
) : Persistable {
    override val rowType = RowType.PersonalBests

    // Returns the updated bests, or null when the match changed none of them.
    fun updateMatch(match: Match): PersonalBests? {
        val date = match.playedAt
        val fid = match.feedId

        val ePb = updatePB(date, fid, match, match.requireStats.avgEnergy, effortLevel, Metric.EFFORT_LEVEL)
        val rPb = updatePB(date, fid, match, match.requireStats.avgRallyQuality, rallyQuality, Metric.RALLY_QUALITY)
        val sPb = updatePB(date, fid, match, match.longestRallyByShots.toFloat(), longestRallyByShots, Metric.LONGEST_RALLY_SHOTS)
        val pPb = updatePB(date, fid, match, match.requireStats.avgShotPower, shotPower, Metric.AVG_SHOT_POWER)
        val cPb = updatePB(date, fid, match, match.courtTime, courtTime, Metric.TIME_ON_COURT)
        val rpPb = updatePB(date, fid, match, match.requireStats.avgShotRate, matchPace, Metric.MATCH_PACE)

        Timber.d("update match: ${this@PersonalBests}")

        // Arguments are positional and must follow the declared field order: rallyQuality,
        // longestRallyByShots, courtTime, effortLevel, shotPower, matchPace.
        val newPbs = PersonalBests(
            uid,
            rPb, sPb, cPb,
            ePb, pPb, rpPb,
        )

        // Data-class equality compares uid and all six bests.
        return if (this == newPbs) null else newPbs
    }

    private fun updatePB(
        date: Calendar,
        fid: Int,
        match: Match,
        value: Float,
        cPb: PersonalBest?,
        type: Metric,
    ): PersonalBest {
        val pb = PersonalBest(date, value, fid).update(cPb)
        // A null stored best never equals the non-null result, so a first value always flags the
        // metric.
        if (pb != cPb) match.addPB(type)
        return pb
    }

    fun updatePractice(practice: Practice): PersonalBests? {
        Timber.d("update practice: $practice")
        return null
    }
}
