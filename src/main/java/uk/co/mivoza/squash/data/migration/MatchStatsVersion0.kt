/*
 * Reads match statistics stored in the version 0 layout and turns them into the current MatchStats
 * through the MigrationSource upgrade call. The old record holds only match-wide averages and
 * totals, so upgrade spreads them into the newer list fields. For example, numRallies 3 with
 * avgRallyDuration 12.5 gives perRallyDuration [12.5, 12.5, 12.5], and numRallies 0 gives an empty
 * list. playDurations is filled with four zeros.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.MatchStats
import uk.co.mivoza.squash.model.ShotDistribution

/**
 * The generated serializer matches stored keys to these property names, including the private
 * ones. Renaming a property therefore stops old data from loading. None has a default, so a record
 * missing any key fails to decode.
 */
@Serializable
data class MatchStatsVersion0(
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
    private val playRatio: Float,
    private val winnersByHandType: ShotDistribution,
    private val losersByHandType: ShotDistribution,
    private val avgRacketPrep: Float,
    private val shotPower: Float
) : MigrationSource {
    // Version 0 only kept single values; they become one-element lists, data it lacks stays empty
    override fun upgrade(): MatchStats = MatchStats(
        numShots, energyUsed, effortLevel, matchTime,
        longestRallyByShots = longestRallyByShots,
        longestRallyByTime = longestRallyByTime,
        perRallyDuration = List(numRallies) { avgRallyDuration },
        fastestShot = fastestShot,
        avgRallyQuality = rallyQuality,
        distRallyQuality = emptyList(),
        numRallies = numRallies,
        perInRallyShotRate = mutableListOf(matchPace),
        playRatio = playRatio,
        winnersByHandType = winnersByHandType,
        losersByHandType = losersByHandType,
        perShotRacketPrep = mutableListOf(avgRacketPrep),
        avgShotPower = shotPower,
        distPowerLeft = emptyList(),
        distPowerRight = emptyList(),
        distPowerServe = emptyList(),
        playDurations = listOf(0f, 0f, 0f, 0f),
        perRallyWorkRestRatio = mutableListOf(),
        perRallyEnergyRate = mutableListOf(),
        perGameCumulativeShots = mutableListOf(),
        perGameCumulativeRallies = mutableListOf(),
        perGameDurations = emptyList(),
        perGameEnergy = emptyList(),
        perGameImpactSpeed = mutableListOf(),
    )
}
