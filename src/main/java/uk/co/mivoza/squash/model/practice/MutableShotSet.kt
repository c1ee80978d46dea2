package uk.co.mivoza.squash.model.practice

import kotlin.math.atan2
import kotlin.math.hypot
import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.Squash
import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.domain.Metric.*
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.units.Units

/**
 * Private, so only code in this file can read it.
 */
private const val RACKET_LENGTH = .5f

@Serializable(with = MutableAsRatedSerializer::class)
class MutableShotSet(
    shotClass: ShotClass,
    proPlayer: ProPlayer,
    stat: Metric?,
    title: String,
) : RatedShotSet(shotClass, emptyMap(), proPlayer, -1, -1, stat, title) {

    override var con: Float = 0f

    /**
     * Holds one list per schema-4 swing metric, all empty at first. The parent gets an empty map
     * and -1 impact ids.
     */
    override val shots: Map<Metric, MutableList<Float>> = Metric.swingMetricsForSchema(ISession.CURRENT_SCHEMA_ID).associateWith { mutableListOf<Float>() }

    override var firstImpactId = -1
    override var lastImpactId = -1

    /**
     * Starts far in the past so the first strike always passes the interval check. Its SHOT_RATE
     * entry is then near zero.
     */
    private var lastStrikeSN = -1000000

    /**
     * A live set holding the shots and ratings of a stored one.
     */
    constructor(from: RatedShotSet) : this(from.shotClass, from.proPlayer, from.stat, from.title) {
        from.shots.forEach { (metric, values) -> shots[metric]?.addAll(values) }
        firstImpactId = from.firstImpactId
        lastImpactId = from.lastImpactId
        con = from.con
        comments = from.comments
        cachedRating = from.rating()
    }

    override fun getValues(swingFactor: Metric, norm: Boolean): MutableList<Float> = super.getValues(swingFactor, norm) as MutableList<Float>

    fun deleteShot() {
        if (!hasShots) return
        // Every metric list holds one value per shot, so removing index numShots-1 from each drops
        // only the latest shot.
        val lastShotIndex = numShots - 1
        shots.values.forEach { it.removeAt(lastShotIndex) }
        con = consistency
        cachedRating = updateRating()
    }

    override fun addShot(impactData: ImpactData): Boolean {
        val shotInterval = Units.SAMPLES.toBase(impactData.strikeSN - lastStrikeSN.toFloat())
        // Updated before the interval check, so a rejected strike still becomes the reference for
        // the next gap.
        lastStrikeSN = impactData.strikeSN
        if (shotInterval < .1) return false // ignore unrealistic shot rates
        // -1 means no shot has been accepted yet, so only the first accepted impact sets this.
        if (firstImpactId < 0) firstImpactId = impactData.impactId
        lastImpactId = impactData.impactId

        // invert angles if swing is reversed to interpret all swing data in right handed perspective
        val dir = Math.copySign(1f, impactData.dwnMax.toFloat())
        val fwA = impactData.fwdAngle.toFloat()
        val dnA = impactData.dwnAngle.toFloat()

        // First log metrics which can be related directly from logged data with no maths.

        // rack angle at percussion
        getValues(RACKET_PREP).add(Units.BYTE.toBase(impactData.prep))

        // angle of peak forward rotation from vertical just before impact
        getValues(LOADING_ANGLE).add(Units.MILLIRAD.toBase(impactData.ldAngle))

        // angle of forward rotation caused by racket head drop
        getValues(HEAD_DROP_ANGLE).add(Units.MILLIRAD.toBase(-impactData.hdAngle.toFloat()))

        // max acceleration of racket head forwards just prior to impact
        getValues(HEAD_DROP_SPEED).add(Units.GYRO_LSB.toBase(-impactData.hdMax.toFloat()) * RACKET_LENGTH)

        // time from initial head drop to peak acceleration
        getValues(HEAD_DROP_TIMING).add(Units.SAMPLES.toBase(impactData.hdStartDly.toFloat() + impactData.hdMaxDly))

        // angle of main swing downwards from horizontal
        getValues(APPROACH_ANGLE).add(Units.MILLIRAD.toBase(hypot(fwA, dnA)))

        // reverse takeback trajectory like mirror image
        getValues(APPROACH_PATH).add(Units.RATIO.toBase(Maths.safeRatio(impactData.dwnAngle * dir, impactData.fwdAngle.toFloat())))

        // initial delay to start of head drop relative to propulsive phase
        val swRev = (impactData.dwnMaxDly + impactData.dwnZeroDly)  // time from takeback to peak backwards speed
        val fdwd = (impactData.fwdMaxDly + impactData.fwdZeroDly)  // time from max downward angle to max forward speed before impact
        val total = impactData.hdStartDly + impactData.hdMaxDly
        getValues(APPROACH_TIMING).add(Units.RATIO.toBase(Maths.safeRatio((swRev - fdwd).toFloat(), total.toFloat())))

        // forward speed at impact
        getValues(IMPACT_SPEED).add(Units.GYRO_LSB.toBase(impactData.fwdMax) * Squash.EFF_RACKET_LENGTH)

        // forward slope before impact
        getValues(IMPACT_TIMING).add(Units.RATIO.toBase(impactData.fwdSlope / 1000f))

        // include angular speed for time twist is at max
        getValues(IMPACT_TWIST).add(Units.GYRO_LSB.toBase(impactData.tMax * dir * Units.SAMPLES.toBase(2f)))

        // the effective angle of racket face as it hits the ball
        getValues(IMPACT_CUT_ANGLE).add(Units.RADIANS.toBase(atan2(impactData.gyStrike * dir.toDouble(), impactData.gzStrike.toDouble()).toFloat()))
        // Multiplying by dir flips left-handed swings so they read like right-handed ones.
        getValues(IMPACT_ROLL_IN).add(Units.GYRO_LSB.toBase(-dir * impactData.gxStrike))

        // metrics taken directly from live mcu calculation
        getValues(FOLLOW_THROUGH_ROLL).add(Units.MILLIRAD.toBase(impactData.ftRoll))
        getValues(FOLLOW_THROUGH_ANGLE).add(Units.MILLIRAD.toBase(impactData.ftAngle))
        getValues(FOLLOW_THROUGH_TIME).add(Units.SAMPLES.toBase(impactData.ftDly))

        // The interval is inverted into a rate. A gap of 0.25 gives 4, which is capped to 2.
        getValues(SHOT_RATE).add((1f / shotInterval).coerceAtMost(2f))    // capped at 2 shots per second

        // Consistency and rating are recomputed after every change, so they always match the
        // current lists.
        con = consistency
        cachedRating = updateRating()

        return true
    }

    private fun updateRating(): Float? {
        var total = 0f
        // One unrated metric makes the whole rating null rather than averaging the rest.
        for (metric in swingMetrics) total += getRatingForStat(metric) ?: return null
        return total / swingMetrics.size
    }
}
