package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ShotClass
import kotlin.math.absoluteValue
import kotlin.math.pow
import kotlin.math.sqrt

// A set of swings of the same class, which are rated according to how
// consistent swing-related stats are with the equivalent pro-player stat.
@Serializable
@SerialName("RatedShotSet")
open class RatedShotSet : ShotSet, PracticeItem {
    val proPlayer: ProPlayer                // The ProPlayer identifier
    @Transient
    var stat: Metric? = null                // A single stat to which the ratings is to be applied
    @Required
    var title: String = ""                  // The set title
    @Required
    var comments: String = ""               // The set comments (if any)

    // A secondary constructor only, since the serialization plugin rejects primary constructor
    // parameters that are not properties; the ShotSet values are decoded by ShotSet.
    constructor(
        shotClass: ShotClass,               // The shot class
        shots: Map<Metric, List<Float>>,    // The shot data
        proPlayer: ProPlayer,
        firstImpactId: Int,                 // The impact Id of the swing where the set starts
        lastImpactId: Int,                  // The impact Id of the swing where the set ends
        stat: Metric? = null,
        title: String = "",
        comments: String = "",
        rating: Float? = null,              // The overall swing rating
        consistency: Float = 0.0f           // Consistency across all stats
    ) : super(shotClass, shots, firstImpactId, lastImpactId, consistency) {
        this.proPlayer = proPlayer
        this.stat = stat
        this.title = title
        this.comments = comments
        cachedRating = rating
    }

    // The pro player's ShotSet for the specified shot class.
    @Transient
    private var cachedTarget: ShotSet? = null

    @Transient
    private var isTargetCached = false

    @Required
    protected var cachedRating: Float? = null

    val target: ShotSet?
        get() {
            // The lookup runs once, and a null result is kept too, so a missing target is not
            // looked up again.
            if (!isTargetCached) {
                cachedTarget = APP.targetSwingData.getShots(proPlayer, shotClass)
                isTargetCached = true
            }
            return cachedTarget
        }

    @Transient
    override val subItems: List<PracticeItem> = emptyList()

    final override fun rating(): Float? = cachedRating
    /**
     * A set counts as one set once it holds any shot.
     */
    override val numSets get() = if (hasShots) 1 else 0

    fun getRatingForStat(swingStat: Metric? = stat): Float? {
        // Gives no rating without shots, a stat or a pro target.
        if ((numShots == 0) || (swingStat == null) || (target == null))
            return null

        val targetMedian = target!!.getMedian(swingStat, true)

        val values = getValues(swingStat, true)
        val sumOfSquares = values.sumOf {
            val value = when (swingStat) {
                // For RACKET_PREP only values below the target median count. Values above it give
                // zero deviation.
                Metric.RACKET_PREP -> (targetMedian - it).coerceAtLeast(0.0f)
                else -> targetMedian - it
            }
            (value * value).toDouble()
        }
        // The root mean square is taken about the target median, not the set's own mean. For
        // example, deviations 0.1 and 0.3 give sqrt(0.05) ≈ 0.224, so the rating is 0.776² ≈ 0.60.
        val standardDeviation = sqrt(sumOfSquares / values.size).toFloat()

        val v = 1.0f - standardDeviation
        return v.pow(2)
    }

    private fun getLatestRatingForStat(swingStat: Metric): Float? {
        if ((numShots == 0) || (target == null))
            return null

        val targetMedian = target!!.getMedian(swingStat, true)

        val latest = getLatestValue(swingStat, true)
        val value = when (swingStat) {
            Metric.RACKET_PREP -> (targetMedian - latest).coerceAtLeast(0.0f)
            else -> (targetMedian - latest).absoluteValue
        }

        // This is the same mapping for the latest value alone. A difference of 0.2 gives 0.64.
        return (1 - value).pow(2)
    }

    fun getLatestRating(): Float? {
        var rating = 0f
        // The result is the mean over all swing metrics. If any metric has no rating, the result
        // is null.
        swingMetrics.forEach {
            val statRating = getLatestRatingForStat(it)
            rating += if (statRating != null)
                statRating
            else
                return null
        }
        return rating / swingMetrics.size
    }
}
