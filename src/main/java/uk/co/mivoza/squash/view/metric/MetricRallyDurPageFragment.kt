/*
 * Line page that plots the duration of each rally after smoothing, with game splits at cumulative
 * rally counts and an average limit line.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry

import uk.co.mivoza.squash.support.Maths

class MetricRallyDurPageFragment() : MetricLinePageFragment() {
    override val chartDescription: String = "seconds x rallies"

    override val splitGamesOn: List<Int> get() {
        return stats.perGameCumulativeRallies
    }

    override val chartEntries: List<Entry> get() {
        // Each x is the rally's index in the smoothed list, and each y is the smoothed value with
        // no unit conversion.
        return Maths.smooth(stats.perRallyDuration, 11).mapIndexed { i, d -> Entry(i.toFloat(), d.toFloat()) }
    }

    override val limitLines: List<LimitLine> get() {
        return listOf(
            LimitLine(stats.avgRallyDuration, "average")
        )
    }
}
