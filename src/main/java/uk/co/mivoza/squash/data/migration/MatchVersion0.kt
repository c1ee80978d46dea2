/*
 * Holds a match record in its earliest stored layout and converts it into the current Match model.
 * The record is decoded with kotlinx.serialization. upgrade gathers the optional note fields into
 * MatchNotes and the statistics into a MatchStatsVersion0, which it upgrades in turn. It then
 * builds a Match whose sessionId comes from the stored id.
 */
package uk.co.mivoza.squash.data.migration

import java.util.Calendar
import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.MatchNotes
import uk.co.mivoza.squash.model.ShotDistribution
import uk.co.mivoza.squash.support.types.MatchScore
import uk.co.mivoza.squash.support.types.MatchType
import uk.co.mivoza.squash.support.units.CalendarAsStringSerializer

/**
 * Fields with defaults let older records that lack those keys still decode. playedAt is read and
 * written as a string through CalendarAsStringSerializer.
 */
@Serializable
data class MatchVersion0(
    private val deviceId: Int = 0,
    private val id: Int,
    @Serializable(with = CalendarAsStringSerializer::class)
    private val playedAt: Calendar,
    private val courtTime: Float,
    private val schemaId: Int = ISession.DEFAULT_SCHEMA_ID,

    private val avgRallyDuration: Float,
    private val numShots: Int,
    private val energyUsed: Float,
    private val effortLevel: Float,
    private val timeInPlay: Float,
    private val matchTime: Float,
    private val longestRallyByShots: Int,
    private val longestRallyByTime: Float,
    private val fastestShot: Float,
    private val rallyQuality: Float,
    private val numRallies: Int,
    private val matchPace: Float,
    private val playRatio: Float, //time in play / court time
    private val winnersByHandType: ShotDistribution,
    private val losersByHandType: ShotDistribution,
    private val avgRacketPrep: Float,
    private val shotPower: Float = 0F, //NOT appearing for schema 0

    // match notes, all optional
    private val opponent: String = "",
    private val score: String = "",
    private val matchType: Int = 0,
    private val location: String = "",
    private val comments: String = "",
    private val event: String = ""
): MigrationSource {
    override fun upgrade(): Match {
        // matchType is used as an ordinal into MatchType.values(), so 0 selects the first
        // constant, and a value outside the range throws ArrayIndexOutOfBoundsException.
        val type = MatchType.values()[matchType]
        val notes = MatchNotes(opponent, MatchScore.fromScore(score), type, location, comments, event)
        // The arguments are positional, so their order must match MatchStatsVersion0's
        // constructor. shotPower stays 0F for records that do not carry it.
        val statsVersion0 = MatchStatsVersion0(
            avgRallyDuration, numShots, energyUsed, effortLevel, timeInPlay, matchTime, longestRallyByShots,
            longestRallyByTime, fastestShot, rallyQuality, numRallies, matchPace, playRatio,
            winnersByHandType, losersByHandType, avgRacketPrep, shotPower
        )
        // The new Match has no uid yet; the stored schemaId (default 3) is kept.
        return Match(
            uid = 0,
            deviceId = deviceId,
            sessionId = id,
            playedAt = playedAt,
            courtTime = courtTime,
            schemaId = schemaId,
            stats = statsVersion0.upgrade(),
            notes = notes
        )
    }
}
