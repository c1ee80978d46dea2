/*
 * Stateless statistics helpers for float lists: median, mean, sample standard deviation,
 * percentile rank, clamped ratio, histogram counts, moving average and consecutive differences.
 * getStdDev builds on getVariance, which builds on getMean.
 */
package uk.co.mivoza.squash.support

import kotlin.math.max
import kotlin.math.sqrt

object Maths {

    fun getMedian(list: List<Float>): Float {
        val size = list.size
        return when {
            size == 0 -> 0f
            else -> list
                .sorted()
                .let {
                    // Odd sizes take the middle element, e.g. [3,1,2] sorts to [1,2,3] and returns
                    // 2; even sizes average the two middle values.
                    if (it.size % 2 == 1) {
                        it[size / 2]
                    } else {
                        (it[size / 2 - 1] + it[size / 2]) / 2f
                    }
                }
        }
    }

    fun getMean(list: List<Float>) =
        when {
            list.isEmpty() -> null
            else -> list.sum() / list.size
        }

    private fun getVariance(list: List<Float>): Float {
        val mean = getMean(list) ?: 0f
        var accum = 0f
        list.forEach {
            val dev = it - mean
            accum += dev * dev
        }
        // Sample variance divides by n-1; max keeps one-element and empty lists at a divisor of 1,
        // giving 0.
        return accum / max(list.size - 1, 1)
    }

    fun getStdDev(list: List<Float>) = sqrt(getVariance(list))

    fun percentile(actual: Float, values: FloatArray): Int {
        var lower = 0
        var higher = 0

        for (item in values) {
            if (item >= actual) {
                higher++
            }
            if (item <= actual) {
                lower++
            }
        }

        // Values equal to actual count on both sides: actual 5 in [1,5,9] gives lower 2, higher 2,
        // rank 4, result 50.
        val rank = lower + higher
        return when {
            rank <= 2 -> 50
            else -> lower * 100 / rank
        }
    }

    fun safeRatio(numerator: Float, denominator: Float) =
        when (numerator) {
            0f -> 0f
            else -> (numerator / denominator).coerceIn(0f..1f)
        }

    fun distribution(
        list: List<Float>,
        num: Int,
        max: Float
    ): List<Int> {
        val distribution = MutableList(num) { 0 }
        // With num 10 and max 100, value 100 maps to index 10 and is clamped into the last bucket,
        // 9.
        val scale = num / max
        list
            .forEach { value ->
                ((value * scale).toInt().coerceAtMost(distribution.size - 1)).also {
                    distribution[it] += 1
                }
            }
        return distribution
    }

    fun smooth(list: List<Float>, range: Int) =
        list
            .windowed(range, 1, false) { it.average() }

    fun diff(source: List<Int>) =
        source
            .windowed(2, 1, false)
            .map { it[1] - it[0] }
}
