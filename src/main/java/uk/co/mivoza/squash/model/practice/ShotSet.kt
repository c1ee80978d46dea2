/*
 * Holds per-metric lists of shot values recorded between two impact ids, and derives normalized
 * values, medians, standard deviations and a consistency score from them. Every statistic reads
 * through getValues, which can scale values into each metric's stats range. numShots counts only
 * the first metric's list.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.Serializable
import timber.log.Timber
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ShotClass

@Serializable
open class ShotSet(
    val shotClass: ShotClass,
    open val shots: Map<Metric, List<Float>>,
    open val firstImpactId: Int,
    open val lastImpactId: Int,
    open val con: Float = 0f
) {

    val swingMetrics: List<Metric> by lazy { shots.keys.toList() }


    constructor(from: ShotSet) : this(
        from.shotClass,
        from.shots,
        from.firstImpactId,
        from.lastImpactId,
        from.con
    )


    open val numShots: Int get() = shots.values.firstOrNull()?.size ?: 0


    val radarMetrics: List<Metric> get() = SQUASH.settings.radarMetrics.filter(swingMetrics)


    /**
     * last() throws on an empty list, for example when numShots is 0.
     */
    fun getLatestValue(swingFactor: Metric, norm: Boolean = false): Float = getValues(swingFactor, norm).last()


    open fun getValues(swingFactor: Metric, norm: Boolean = false): List<Float> {

        // An absent metric yields one zero per shot.
        val values = shots[swingFactor] ?:
            return List(numShots) { 0f }

        if (!norm)
            return values

        val stats = swingFactor.stats
        if (stats == null) {
            Timber.e("Missing stats for $swingFactor")
            return values
        }

        val lower = stats.lower
        // With lower 10 and upper 30, a value of 25 becomes 0.75.
        val range = stats.upper - lower

        // Scale each value into the metric's [lower, upper] range, clamped to 0..1
        return values.map { ((it - lower) / range).coerceIn(0f, 1f) }.toMutableList()
    }



    /**
     * Averages the per-metric scores; with no metrics, 0f / 0 gives NaN.
     */
    protected val consistency: Float get() {
        var total = 0f
        for (metric in swingMetrics) {
            total += getConsistencyForFactor(metric)
        }
        return total / swingMetrics.size
    }



    private fun getConsistencyForFactor(swingFactor: Metric): Float {
        val std = getStd(swingFactor, true)
        // A normalized std of 0.1 gives 0.8, and any std of 0.5 or more gives 0.
        return (1 - (std / 0.5f)).coerceAtLeast(0f)
    }


    fun getMedian(swingFactor: Metric, norm: Boolean = false): Float {
        return Maths.getMedian(getValues(swingFactor, norm))
    }


    private fun getStd(swingFactor: Metric, norm: Boolean = false): Float {
        return Maths.getStdDev(getValues(swingFactor, norm))
    }
}
