package uk.co.mivoza.squash.model

import kotlinx.serialization.Serializable
import timber.log.Timber
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.classification.SessionData
import uk.co.mivoza.squash.data.migration.MigrationTarget
import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.types.RallyState
import uk.co.mivoza.squash.support.types.ShotType
import uk.co.mivoza.squash.support.types.Side
import uk.co.mivoza.squash.support.units.Units
import kotlin.math.roundToInt

/**
 * Statistics computed for a match.
 *
 * This class is the model implementation.
 */
@Serializable
data class MatchStats(

    /**
     * Number of shots
     */
    var numShots: Int,

    /**
     * Total energy used
     */
    var totalEnergy: Float,

    /**
     * Average energy rate
     */
    var avgEnergy: Float,

    /**
     * Total game play time (s)
     */
    var matchDuration: Float,

    /**
     * Length of longest rally (shots)
     */
    var longestRallyByShots: Int,

    /**
     * Length of longest rally (s)
     */
    var longestRallyByTime: Float,

    /**
     * Duration of each rally (s)
     */
    var perRallyDuration: List<Float>,

    /**
     * Speed of fastest shot
     */
    var fastestShot: Float,

    /**
     * Mean shots / rally
     */
    var avgRallyQuality: Float,

    /**
     * Distribution of rally quality
     */
    var distRallyQuality: List<Int>,

    /**
     * Number of rallies
     */
    var numRallies: Int,

    /**
     * Shot rate for each shot in a rally (shots / s)
     */
    var perInRallyShotRate: MutableList<Float>,

    /**
     * Proportion of game time spent rallying
     */
    var playRatio: Float,

    /**
     * Shots by player that won points
     */
    var winnersByHandType: ShotDistribution,

    /**
     * Shots by player that lost points
     */
    var losersByHandType: ShotDistribution,

    /**
     * Racket prep time for each shot
     */
    var perShotRacketPrep: MutableList<Float>,

    /**
     * Median shot power
     */
    var avgShotPower: Float,

    /**
     * Distribution of shot power - left hand
     */
    var distPowerLeft: List<Int>,

    /**
     * Distribution of shot power - right hand
     */
    var distPowerRight: List<Int>,

    /**
     * Distribution of shot power - serve
     */
    var distPowerServe: List<Int>,

    /**
     * List of game play durations (s) in four categories i.e.:
     *
     *     warm-up, in rally, between rallies, between games
     */
    var playDurations: List<Float>,

    /**
     * Rally work:rest ratio (Note: work means shot to shot duration, and rest means gap duration)
     */
    var perRallyWorkRestRatio: MutableList<Float>,

    /**
     * Rally energy rate
     */
    var perRallyEnergyRate: MutableList<Float>,

    /**
     * Cumulative number of shots after each game (i.e. shot numbers)
     */
    var perGameCumulativeShots: MutableList<Int>,

    /**
     * Cumulative number of rallies after each game (i.e. rally numbers)
     */
    var perGameCumulativeRallies: MutableList<Int>,

    /**
     * Time taken to play each game (s)
     */
    var perGameDurations: List<Float>,

    /**
     * Energy used / game
     */
    var perGameEnergy: List<Float>,

    /**
     * Cumulative impact speed / game
     */
    var perGameImpactSpeed: MutableList<Float>
) : MigrationTarget
{

    /**
     * Number of rallies / game (Computed on the fly)
     */
    val ralliesPerGame: List<Int> by lazy {
        // Differences of cumulative counts; [3, 7, 12] gives [3, 4, 5].
        var prevRallyNum = 0
        perGameCumulativeRallies.map { rallyNum: Int ->
            val numRallies = rallyNum - prevRallyNum
            prevRallyNum = rallyNum
            numRallies
        }
    }

    /**
     * Number of shots each game (state is built on the fly)
     */
    val shotsPerGame: List<Int> by lazy {
        var prevShotNum = 0
        perGameCumulativeShots.map { shotNum: Int ->
            val numShots = shotNum - prevShotNum
            prevShotNum = shotNum
            numShots
        }
    }

    /**
     * Number of in rally shots each game (state is built on the fly).
     */
    val perGameCumulativeInRallyShots: List<Int> by lazy {
        // Subtracts one starting shot per rally; e.g. 40 shots over 6 rallies leaves 34 in-rally
        // shots.
        perGameCumulativeShots.mapIndexed { index, value ->
            value - perGameCumulativeRallies[index]
        }
    }



    /**
     * List of game rally durations (computed on the fly)
     */
    private val perGameRallyDur: List<Float> by lazy {
        var prevRallyNum = 0
        perGameCumulativeRallies.map { rallyNum: Int ->
            val rallyDur = perRallyDuration.subList(prevRallyNum, rallyNum).sum()
            prevRallyNum = rallyNum
            rallyDur
        }
    }

    /**
     * Average rally duration (in SECONDS)
     */
    val avgRallyDuration: Float by lazy {
        if (perRallyDuration.isEmpty()) { 0f } else { perRallyDuration.average().toFloat() }
    }

    /**
     * Total rally duration (in SECONDS)
     */
    private val totalRallyDuration: Float by lazy {
        perRallyDuration.sum()
    }

    /**
     * Average shot rate (in shots/SECOND)
     */
    val avgShotRate: Float by lazy {
        // Harmonic mean of the per-shot rates, i.e. one over the mean shot interval; rates 2 and
        // 0.5 give intervals 0.5 and 2 s, mean 1.25 s, so 0.8 shots/s. An empty list gives NaN.
        1f / perInRallyShotRate.map { 1f / it }.average().toFloat()
    }

    /**
     * Average racket prep (in SECONDS)
     */
    val avgRacketPrep: Float by lazy {
        // NaN when no shots were recorded.
        perShotRacketPrep.average().toFloat()
    }



    /**
     * Secondary Constructor
     */
    @Suppress("unused")
    constructor() : this(
        0, 0f, 0f, 0f, 0, 0f,
        mutableListOf(), 0f, 0f, mutableListOf(), 0, mutableListOf(),
        0f, ShotDistribution(), ShotDistribution(), mutableListOf(), 0f, listOf(), listOf(), listOf(),
        listOf(0f, 0f, 0f, 0f), mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf(),
        listOf(), mutableListOf()
    )

    /**
     * Secondary Constructor
     */
    constructor(data: SessionData) : this() {

        // First, classify impacts, rallies and games.
        data.classifyImpacts()
        // analyzeSession reads impactClass and rallyState from each impact, so classification runs
        // first.
        data.classifyRallies()
        data.classifyGames()

        // Finally, run the session analysis
        analyzeSession(data)
    }

    /**
     * Generate match stats by doing a SINGLE pass through the impact data
     */
    private fun analyzeSession (data: SessionData) {

        // REM: Various metadata is used to support the algorithm...
        var preServeStrike         = -PRE_SERVE_BOUNCE_THRESHOLD     // Strike SN of last PRE-SERVE
        // -1 means no game or rally is open yet; the checks below test for >= 0.
        var gameStart              = -1                              // END strike of game (i.e. is start of next game)
        var rallyStart             = -1                              // END strike of current rally (i.e. is start of next rally)
        // Sentinels that sit a full threshold or gap before strike 0. Without an earlier
        // pre-serve, the first start of rally is never taken as a serve.
        var lastShotSN             = -MAX_ISG                        // strike SN of last shot
        var rallyShots             = 0                               // number of shots in current rally
        var longestRallyStrikes    = 0                               // longest rally so far (strikes)
        var gameImpact        = 0f                              // cumulative impact speed for the current game
        var rallyImpact       = 0f                              // cumulative impact speed for the current rally
        val rallyShotCounts        : MutableList<Float>     = mutableListOf()    // number of shots for each rally
        val phaseStrikes           : MutableList<Int>  = mutableListOf(0, 0, 0, 0)   // strikes spent in each play category (warm-up, in rally, between rallies, between games)
        val rallyDurations         : MutableList<Int>  = mutableListOf()    // duration each rally
        val leftShotSpeeds         : MutableList<Float>     = mutableListOf()    // left-hand shot speeds
        val otherSideSpeeds        : MutableList<Float>     = mutableListOf()    // other-side shot speeds
        val serveSpeeds            : MutableList<Float>     = mutableListOf()    // serve speeds
        val gameStrikes            : MutableList<Int>  = mutableListOf()    // duration (strikes) of each game
        var shotCount         = 0                               // number of shots (counts BOTH in & out of rallies)
        var lastShot          : ImpactData? = null            // set with each shot (helps determine if serve or return of serve)
        var totalImpactSpeed  = 0f                              // cumulative impact speed of all shots
        var prevStrike             = -1                              // use this to keep track of strikes moving from one state to another...


        /**
         * Analyse a rally - state is maintained i.e. previous END strike SN is retrieved from rallyStart, and lastShotStrike
         */
        fun analyseRally (endStrike: Int) {

            // Increment the number of rallies, calculate key stats and push to array lists
            numRallies += 1

            // Called from the start of the next rally before lastShotSN moves on, so lastShotSN is
            // still this rally's last shot. Work is rally start to last shot; rest is last shot to
            // endStrike.
            val strikes     = lastShotSN - rallyStart
            val restStrikes = endStrike - lastShotSN
            rallyDurations.add(strikes)
            rallyShotCounts.add(rallyShots.toFloat())
            if (strikes > longestRallyStrikes) longestRallyStrikes = strikes
            if (rallyShots > longestRallyByShots) longestRallyByShots = rallyShots

            // Work:rest ratio
            val workTime = strikes.toFloat()
            // Float division, so a zero rest gap yields Infinity instead of throwing.
            val workRestRatio = workTime / restStrikes
            perRallyWorkRestRatio.add(workRestRatio)

            // Compute energy rate for the current rally and add to array
            val rallyTime = Units.SAMPLES.toBase(endStrike - rallyStart)
            // The rally-duration argument is the work span plus one mean inter-shot gap, and the
            // total duration runs through the rest gap to endStrike.
            val activeTime = Units.SAMPLES.toBase(workTime + MEAN_ISG)
            val energy = computeEnergy(rallyShots, activeTime, rallyTime, rallyImpact)
            val energyRate = energy / rallyTime
            perRallyEnergyRate.add(energyRate)
        }

        /**
         * Analyse a game - state is maintained i.e, previous END strike SN is retrieved from gameStart
         */
        fun analyzeGame() {

            gameStrikes.add(lastShotSN - gameStart)
            perGameCumulativeShots.add(numShots)
            perGameCumulativeRallies.add(numRallies)
            perGameImpactSpeed.add(gameImpact)
        }

        //
        // Extract the strike numbers of the first and last in-rally states
        //

        // Find index between first and last impact that is in-rally
        val firstInRallyImpact  = data.impacts.firstOrNull { it.rallyState == RallyState.IN_RALLY }
        // -1 when nothing is in rally, so the loop below runs over an empty list and playStart and
        // playEnd both become 0.
        val lastInRallyIndex    = data.impacts.indexOfLast { it.rallyState == RallyState.IN_RALLY }
        val lastInRallyImpact   = if (lastInRallyIndex >= 0) data.impacts[lastInRallyIndex] else null

        val playStart = firstInRallyImpact?.strikeSN ?: 0
        val playEnd   = lastInRallyImpact?.strikeSN  ?: 0
        // Limits duration accounting to first-through-last in-rally strike. Warm-up impacts are
        // counted even outside it.
        val inputRange = playStart..playEnd

        // Iterate thru each impact
        for (impact in data.impacts.subList(0, lastInRallyIndex + 1)) {

            // A missing rally state is treated as out of game.
            val rallyState= impact.rallyState ?: RallyState.OUT_OF_GAME
            val impactSpeed = impact.impactSpeed
            val strikeSN = impact.strikeSN
            val impactClass = impact.impactClass

            //
            // Do some classification for each shot and generate shot stats
            //

            if (impactClass?.isShot() == true) {

                // Classify the shot based on the side of the body
                impact.classifySide()

                // Classify the shot based on the hand-type
                impact.classifyShotType()

                // Do some general accounting
                shotCount         += 1
                // Accumulated before the start-of-game and start-of-rally resets below, so a
                // starting shot's speed is counted in the game and rally it closes.
                totalImpactSpeed  += impact.impactSpeed
                gameImpact   += impact.impactSpeed
                rallyImpact  += impact.impactSpeed
            }

            //
            // Calculate game play durations
            //

            if (rallyState == RallyState.IN_WARM_UP || strikeSN in inputRange) {

                // Find the play duration this state pertains to
                val durType = when (rallyState) {
                    RallyState.IN_WARM_UP -> 0
                    RallyState.IN_RALLY   -> 1
                    RallyState.START_OF_RALLY -> 2
                    RallyState.OUT_OF_RALLY   -> 2
                    RallyState.START_OF_GAME -> 3
                    RallyState.OUT_OF_GAME   -> 3
                    RallyState.START_OF_WARM_UP -> -1
                    RallyState.NON_RALLY        -> -1
                }

                // Add the duration to the phase strikes... skipping the first strike with no prevStrike !
                if (prevStrike >= 0) {

                    // Add strikes to the play category
                    val deltaStrikes = strikeSN - prevStrike
                    if (durType in phaseStrikes.indices) {
                        phaseStrikes[durType] += deltaStrikes
                    }
                }
            }

            // Update prevStrike for every state except NON_RALLY
            if (rallyState != RallyState.NON_RALLY) {
                // NON_RALLY impacts leave prevStrike alone, so their span is folded into the next
                // counted impact. Impacts outside inputRange still move it.
                prevStrike = strikeSN
            }

            //
            // Find the fastest shot
            //

            if (rallyState.isShotState() && impactSpeed > fastestShot) {
                fastestShot = impactSpeed
            }

            //
            // Do rally stats
            //

            when (rallyState) {
                RallyState.START_OF_GAME -> {

                    // Add a new rally if one already initiated
                    if (rallyStart   >= 0) analyseRally(strikeSN)

                    // Start a new rally
                    rallyStart   = strikeSN
                    rallyImpact  = 0f
                    // The starting shot counts as the rally's first shot.
                    rallyShots   = 1
                }
                RallyState.START_OF_RALLY -> {

                    // Add a new rally if one already in session
                    if (rallyStart >= 0) analyseRally(strikeSN)

                    // Start a new rally
                    rallyStart  = strikeSN
                    rallyImpact = 0f
                    rallyShots  = 1
                }
                RallyState.IN_RALLY -> {

                    // Increment shot count
                    rallyShots += 1
                }
                else -> {
                    // ...do nothing
                }
            }

            //
            // Do game stats
            //

            if (rallyState == RallyState.START_OF_GAME) {

                // Runs after the rally step above has closed the game's last rally, and before
                // lastShotSN is updated for this impact, so the closed game ends at the previous shot. No game is closed on the first START_OF_GAME, since gameStart
                // is still -1.
                if (gameStart >= 0) analyzeGame()
                gameStart   = strikeSN
                gameImpact  = 0f
            }

            //
            // Classify shot types (i.e. serve, winner, loser)
            //

            when (rallyState) {

                RallyState.START_OF_GAME -> {

                    // Do some classification based on the strike-to-strike time/SN
                    if (strikeSN - preServeStrike < PRE_SERVE_BOUNCE_THRESHOLD) {
                        impact.shotType = ShotType.SERVE
                        if (lastShot != null) winnersByHandType.add(lastShot)
                    } else {
                        if (lastShot != null) losersByHandType.add(lastShot)
                    }
                }
                RallyState.START_OF_RALLY -> {

                    // Do some classification based on the strike-to-strike time/SN
                    if (strikeSN - preServeStrike < PRE_SERVE_BOUNCE_THRESHOLD) {
                        impact.shotType = ShotType.SERVE
                        if (lastShot != null) winnersByHandType.add(lastShot)
                    } else {
                        if (lastShot != null)losersByHandType.add(lastShot)
                    }
                }
                RallyState.OUT_OF_GAME -> {

                    // Set preServe strike SN
                    if (impact.impactClass?.isPreServe() == true) preServeStrike = strikeSN
                }
                RallyState.OUT_OF_RALLY -> {

                    // Set preServe strike SN
                    if (impact.impactClass?.isPreServe() == true) preServeStrike = strikeSN
                }
                RallyState.IN_WARM_UP -> {

                    // Set preServe strike SN
                    if (impact.impactClass?.isPreServe() == true) preServeStrike = strikeSN
                }
                RallyState.START_OF_WARM_UP -> {
                    if (impact.impactClass?.isPreServe() == true) preServeStrike = strikeSN
                }
                else -> {
                    // ...do nothing
                }
            }

            // Keep a list of shot speeds
            when (rallyState) {

                // Every rally-starting impact feeds the serve distribution, whether or not it was
                // marked SERVE above.
                RallyState.START_OF_GAME,
                RallyState.START_OF_RALLY -> {
                    serveSpeeds.add(impactSpeed)
                }
                RallyState.IN_RALLY -> {
                    (if (impact.sideClass == Side.LEFT) leftShotSpeeds else otherSideSpeeds).add(impactSpeed)

                    // Determine the shot rate for the current shot and add to the working list...
                    val shotTime = Units.SAMPLES.toBase(strikeSN - lastShotSN)
                    val shotRate = 1f / shotTime
                    perInRallyShotRate.add(shotRate)
                }
                else -> {
                    // ...do nothing
                }
            }

            // Do Racket Prep stats, shot number and lastShot.
            if (rallyState.isShotState()) {

                // Updated only after the game, rally and shot-rate steps above, which all read
                // lastShotSN as the previous shot's strike.
                lastShotSN = strikeSN
                perShotRacketPrep.add(Units.BYTE.toBase(impact.prep))
                numShots += 1
                lastShot  = impact
            }
        }

        // Execute on the last rally
        if (rallyStart   >= 0) analyseRally(lastShotSN + MEAN_IGG)

        // Execute on the last game
        if (gameStart   >= 0) analyzeGame()

        //
        // Calculate the median shot power
        //

        avgShotPower   = Maths.getMedian(listOf(leftShotSpeeds, otherSideSpeeds).flatten())

        //
        // Derive shot distributions
        //

        distPowerLeft   = Maths.distribution(leftShotSpeeds, POWER_DIST_BUCKETS, POWER_DIST_MAX)
        distPowerRight  = Maths.distribution(otherSideSpeeds, POWER_DIST_BUCKETS, POWER_DIST_MAX)
        distPowerServe  = Maths.distribution(serveSpeeds, POWER_DIST_BUCKETS, POWER_DIST_MAX)
        // 20 buckets over 0..20 shots per rally.
        distRallyQuality = Maths.distribution(rallyShotCounts, 20, 20f)
        perGameDurations = gameStrikes.map { Units.SAMPLES.toBase(it) }
        Timber.d("analyzeImpacts playDurations=${playDurations}")


        //
        // Perform final calculations including those that require summation of previous stats
        //

        matchDuration = Units.SAMPLES.toBase(inputRange.last - inputRange.first)
        val totalRallyStrikes = rallyDurations.sum()
        val totalRallyDur = Units.SAMPLES.toBase(totalRallyStrikes)
        val inRallyShots = numShots - numRallies
        // Each rally's first shot is not an in-rally shot, hence numShots - numRallies. 60 s of
        // rally time over 40 in-rally shots gives a 1.5 s gap, and each rally is padded by 0.75 s.
        val interShotGap = if (inRallyShots > 0) totalRallyDur / inRallyShots else 0f
        perRallyDuration   = rallyDurations.map {
            Units.SAMPLES.toBase(it) + interShotGap / 2
        }
        // Stays 0 when there are no rallies.
        if (numRallies > 0) avgRallyQuality = numShots.toFloat() / numRallies.toFloat()


        // First read of the lazy totalRallyDuration; it must stay after perRallyDuration is
        // assigned, or the empty initial list is cached as 0.
        if (matchDuration > 0) playRatio = totalRallyDuration / matchDuration
        // Unlike perRallyDuration, no half-gap padding is added.
        longestRallyByTime  = Units.SAMPLES.toBase(longestRallyStrikes)
        val courtTime = data.courtTime
        perGameEnergy = perGameDurations.mapIndexed { index, gameDur ->
            val numShots = shotsPerGame[index]
            val rallyDur = perGameRallyDur[index]
            computeEnergy(numShots, rallyDur, gameDur, perGameImpactSpeed[index])
        }
        // shotCount includes shot impacts outside rallies; numShots counts only shot states.
        totalEnergy = computeEnergy(shotCount, totalRallyDuration, courtTime, totalImpactSpeed)
        if (courtTime > 0f) avgEnergy = totalEnergy / courtTime
        // Half a gap per rally moves from between-rallies to in-rally, matching the padding of
        // perRallyDuration, so the four totals still add up. With 10 rallies and a 1.5 s gap, 7.5
        // s moves.
        playDurations = listOf(
            Units.SAMPLES.toBase(phaseStrikes[0]),
            Units.SAMPLES.toBase(phaseStrikes[1]) + (numRallies * interShotGap / 2),
            Units.SAMPLES.toBase(phaseStrikes[2]) - (numRallies * interShotGap / 2),
            Units.SAMPLES.toBase(phaseStrikes[3])
        )
    }

    /**
     * Compute energy from the number of shots, rally duration, total duration and cumulative impact speed.
     */
    private fun computeEnergy(numShots: Int, rallyDur: Float, totalDur: Float, impactSpeed: Float): Float {

        // Cumulative speed scaled to a swing-time equivalent; a total of 254 gives 254 × 0.7 /
        // 25.4 = 7.0.
        val avgShotPower = impactSpeed * SECS_PER_SWING / MEAN_RHS
        val swingPower = avgShotPower * SWING_MET
        // Rally time left after swing time. It is negative when numShots × 0.7 s exceeds rallyDur.
        val runPower = RUN_MET * (rallyDur - (numShots * SECS_PER_SWING))
        val walkPower = WALK_MET * (totalDur - rallyDur)
        val totalPower = swingPower + runPower + walkPower
        // The weighted sum is scaled by restMetabolicRate.
        return totalPower * SQUASH.player.restMetabolicRate
    }

    /**
     * Validates the input by making sure it meets an arbitrary quality requirement
     */
    fun isValid(): Boolean {

        //
        // Check the content of the newly gathered match data. In particular,
        // make sure the sensor activity is of sufficient quality.
        // In particular:
        //
        // There is a minimum of 5 rallies per match
        // There is a minimum of 50 shots, and more shots than rallies
        // The total match time is at least 5 mins
        // The total time the player has spent rallying is at least 60 secs (more than a warm-up)
        //

        return numShots >= MIN_SHOTS_PER_MATCH &&
                numRallies >= MIN_RALLIES_PER_MATCH &&
                numShots > numRallies &&
                matchDuration >= MIN_MATCH_TIME &&
                totalRallyDuration >= MIN_RALLY_TIME
    }

    companion object {

        // Constant values used to compute power.
        private const val WALK_MET      = 2.6f
        private const val RUN_MET       = 22.0f
        private const val SWING_MET     = 16.0f

        /**
         * Minimum match duration (s)
         */
        private val MIN_MATCH_TIME    = Units.MINUTES.toBase(5f)

        /**
         * Minimum rally duration (s)
         */
        private val MIN_RALLY_TIME    = Units.MINUTES.toBase(1f)



        //region [CALCULATION CONSTANTS]

        private const val MEAN_RHS               = 25.4f
        private const val SECS_PER_SWING         = 0.7f             // seconds per swing
        private const val MIN_RALLIES_PER_MATCH  = 5                // minimum number of rallies for it to qualify as a match
        private const val MIN_SHOTS_PER_MATCH    = 50               // minimum number of shots for it to qualify as a match
        /**
         * Seconds converted to a whole number of samples.
         */
        private val PRE_SERVE_BOUNCE_THRESHOLD   = Units.SAMPLES.fromBase(7.0f).roundToInt()
        private val MAX_ISG                      = Units.SAMPLES.fromBase(4.958f).roundToInt()
        private val MEAN_ISG                     = Units.SAMPLES.fromBase(1.5f).roundToInt()
        private val MEAN_IGG                     = Units.SAMPLES.fromBase(90f ).roundToInt()
        const val POWER_DIST_BUCKETS             = 15
        const val POWER_DIST_MAX                 = 48f

        //endregion
    }
}
