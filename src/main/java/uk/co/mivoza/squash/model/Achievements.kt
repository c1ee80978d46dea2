/*
 * Achievements keeps running career totals across matches and practice sessions, stored as a
 * persistable row. Each update returns a new copy with one session's figures added, leaving the
 * receiver unchanged, so callers must keep and save the returned value. The trophy methods place a
 * total against ascending threshold tables to give an index into the matching table.
 */
package uk.co.mivoza.squash.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.units.Units

/**
 * Ten ascending thresholds converted from hours into base units, so they compare directly with
 * timeOnCourt; index 0 is 10 hours.
 */
private val COURT_TIME_TROPHIES = Units.HOURS.toBase(10f, 20f, 50f, 100f, 200f, 500f, 1000f, 2000f, 5000f, 10000f)

private val ENERGY_USED_TROPHIES = Units.MCAL.toBase(5f, 10f, 25f, 50f, 100f, 250f, 500f, 1000f, 2500f, 5000f)

@Serializable
data class Achievements(
    
    @Transient
    override var uid: Int = 0,
    
    val timeOnCourt: Float,
    
    val ralliesPlayed: Int,
    
    val shotsPlayed: Int,
    
    val shotsPracticed: Int,
    
    val matchesPlayed: Int,
    
    val practiceSessions: Int,
    
    private val ralliesWon: Int,
    
    private val ralliesLost: Int,
    
    val energyUsed: Int
    
) : Persistable {
    
    // The all-zero starting record used before any session has been counted.
    constructor() : this(
        uid             = 0,
        timeOnCourt     = 0f,
        ralliesPlayed   = 0,
        shotsPlayed     = 0,
        shotsPracticed  = 0,
        matchesPlayed   = 0,
        practiceSessions= 0,
        ralliesWon      = 0,
        ralliesLost     = 0,
        energyUsed      = 0)
    
    override val rowType: RowType = RowType.Achievements
    
    
    fun updateMatch(match: Match): Achievements {
        
        Timber.d("update match")
        
        // The uid is carried over so the copy replaces the same stored row; the energy total is
        // truncated with toInt before it is added.
        return Achievements(
            uid             = uid,
            timeOnCourt     = timeOnCourt + match.courtTime,
            energyUsed      = energyUsed + match.requireStats.totalEnergy.toInt(),
            ralliesPlayed   = ralliesPlayed + match.requireStats.numRallies,
            shotsPlayed     = shotsPlayed + match.numShots,
            shotsPracticed  = shotsPracticed,
            matchesPlayed   = matchesPlayed + 1,
            practiceSessions= practiceSessions,
            ralliesWon      = ralliesWon + match.ralliesWon,
            ralliesLost     = ralliesLost + match.ralliesLost)
    }
    
    
    fun updatePractice(practice: Practice): Achievements {
        
        Timber.d("update practice")
        
        // A practice session adds only court time, shots practiced and one session; match, rally
        // and energy totals are copied unchanged.
        return Achievements(
            uid             = uid,
            timeOnCourt     = timeOnCourt + practice.courtTime,
            energyUsed      = energyUsed,
            ralliesPlayed   = ralliesPlayed,
            shotsPlayed     = shotsPlayed,
            shotsPracticed  = shotsPracticed + practice.numShots,
            matchesPlayed   = matchesPlayed,
            practiceSessions= practiceSessions + 1,
            ralliesWon      = ralliesWon,
            ralliesLost     = ralliesLost)
    }

    
    // Index of the first trophy threshold not yet reached, or the last index once all are reached
    private fun trophiesAwarded(trophies: FloatArray, value: Float): Int {

        // For example, a total equal to 15 hours is not below 10 but is below 20, so the loop
        // returns 1.
        for ((index,trophy) in trophies.withIndex()) {
            if (value < trophy) {
                return index
            }
        }
        
        return trophies.size - 1
    }
    
    
    fun awardedTimeOnCourtTrophies(): Int {
        return trophiesAwarded(COURT_TIME_TROPHIES, timeOnCourt)
    }
    
    
    fun awardedEnergyUsedTrophies(): Int {
        return trophiesAwarded(ENERGY_USED_TROPHIES, energyUsed.toFloat())
    }
    
    
    // Position indexes the ten-entry table, so only 0 to 9 are valid; any other value throws.
    fun getEnergyUsedTrophy(position: Int): Float {
        return ENERGY_USED_TROPHIES[position]
    }
    
    
    fun getTimeOnCourtTrophy(position: Int): Float {
        return COURT_TIME_TROPHIES[position]
    }
    
}
