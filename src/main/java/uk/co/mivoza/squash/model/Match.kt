/*
 * Models one recorded squash match session, stored with database ids and serialized without its
 * uid. It is built either from classified SessionData, which computes MatchStats at once, or from
 * a bare session id with no stats, which analyze later replaces by returning a copy with fresh
 * stats and court time. The metric accessors all read stats through requireStats, so they throw on
 * a match with no stats; hasDetails is the check to make first. convert turns the match into a
 * Practice holding a single offline group sized by shot count.
 */
package uk.co.mivoza.squash.model

import java.util.Calendar
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber
import uk.co.mivoza.squash.classification.SessionData
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.practice.OffLineGroup
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.model.practice.PracticeItem
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.domain.Quantity
import uk.co.mivoza.squash.support.types.MetricGroup
import uk.co.mivoza.squash.support.units.CalendarAsStringSerializer

@Serializable
data class Match(
    @Transient override var uid: Int = 0,         // Database primary key
    override var deviceId: Int,                   // FK to Sensor that collected data
    override val sessionId: Int,                  // FK to Session this match is associated with
    @Serializable(with = CalendarAsStringSerializer::class)
    override val playedAt: Calendar,              // Creation timestamp
    override val courtTime: Float,                // Active time during session
    override val schemaId: Int,

    val stats: MatchStats?,
    val notes: MatchNotes,
    val personalBests: MutableList<Metric> = mutableListOf()
) : ISession {

    override val rowType: RowType = RowType.Match // Type of record

    /**
     * False both when no stats exist yet and when analysis found zero shots.
     */
    override val hasDetails: Boolean get() = stats != null && stats.numShots > 0

    constructor(data: SessionData) : this(
        deviceId = SQUASH.sensor.uid,
        sessionId = data.sessionId,
        playedAt = Calendar.getInstance(),
        courtTime = data.courtTime,
        schemaId = data.schemaId,
        stats = MatchStats(data),
        notes = MatchNotes("Match ${data.sessionId}"),
    )

    constructor (sessionId: Int) : this(
        deviceId = SQUASH.sensor.uid,
        sessionId = sessionId,
        playedAt = Calendar.getInstance(),
        courtTime = 0f,
        schemaId = ISession.CURRENT_SCHEMA_ID,
        stats = null,
        notes = MatchNotes("Match $sessionId")
    )

    /**
     * Throws NullPointerException for a match made by the session-id constructor that has not been
     * analyzed yet.
     */
    val requireStats get() = stats!!

    /**
     * This instance is left unchanged; callers must keep the returned copy, which keeps uid, ids
     * and notes and shares the same personalBests list, since data class copy is shallow.
     */
    override fun analyze(sessionData: SessionData): Match {
        Timber.d("analyze: $this")
        val stats = MatchStats(sessionData)
        return this.copy(courtTime = sessionData.courtTime, stats = stats)
    }

    /**
     * subList end is exclusive, so this takes positions 6 to 11, rally quality through racket
     * prep.
     */
    private val skillQty get() = allQty.subList(6, 12)
    /**
     * Positions 0 to 5, number of shots through play ratio; each call rebuilds the whole list
     * first.
     */
    private val fitnessQty get() = allQty.subList(0, 6)
    /**
     * statsFor slices this list by position, so inserting or reordering entries shifts both metric
     * groups.
     */
    val allQty
        get() = listOf(
            Quantity(Metric.NUM_SHOTS, requireStats.numShots.toFloat()),
            Quantity(Metric.NUM_RALLIES, requireStats.numRallies.toFloat()),
            Quantity(Metric.ENERGY_USED, requireStats.totalEnergy),
            Quantity(Metric.EFFORT_LEVEL, requireStats.avgEnergy),
            Quantity(Metric.MATCH_DURATION, requireStats.matchDuration),
            Quantity(Metric.PLAY_RATIO, requireStats.playRatio),
            Quantity(Metric.RALLY_QUALITY, requireStats.avgRallyQuality),
            Quantity(Metric.LONGEST_RALLY_TIME, requireStats.longestRallyByTime),
            Quantity(Metric.AVG_RALLY_DURATION, requireStats.avgRallyDuration),
            Quantity(Metric.MATCH_PACE, requireStats.avgShotRate),
            Quantity(Metric.AVG_SHOT_POWER, requireStats.avgShotPower),
            Quantity(Metric.RACKET_PREP, requireStats.avgRacketPrep)
        )


    fun statsFor(metricGroup: MetricGroup): List<Quantity> =
        when (metricGroup) {
            MetricGroup.FITNESS -> fitnessQty
            MetricGroup.SKILL -> skillQty
        }

    val longestRallyByShots get() = requireStats.longestRallyByShots
    val numShots get() = requireStats.numShots
    val ralliesLost get() = requireStats.losersByHandType.total
    val ralliesWon get() = requireStats.winnersByHandType.total

    override fun toString(): String {
        return "Match(uid=$uid, deviceId=$deviceId, sessionId=$sessionId, feedId=$feedId)"
    }

    /**
     * Inserting at index 0 puts the most recently added personal best first; duplicates are not
     * filtered.
     */
    fun addPB(stat: Metric) {
        personalBests.add(0, stat)
    }

    override fun convert(): Practice {
        val subItems = mutableListOf<PracticeItem>()
        // A match without stats yields a group of zero shots instead of failing.
        subItems.add(OffLineGroup((stats?.numShots ?: 0)))
        return Practice(
            uid = uid,
            deviceId = deviceId,
            sessionId = sessionId,
            playedAt = playedAt,
            courtTime = courtTime,
            schemaId = schemaId,
            notes = notes.toPracticeNotes(),
            subItems = subItems
        )
    }
}
