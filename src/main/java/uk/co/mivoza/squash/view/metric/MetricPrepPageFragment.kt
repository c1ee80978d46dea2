/*
 * Line page that plots racket preparation per shot as a percentage. It splits games on cumulative
 * shot counts and draws a limit line at the average.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry

import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.units.Units

class MetricPrepPageFragment() : MetricLinePageFragment() {
    override val chartDescription: String = "prep % x shots"

    override val splitGamesOn: List<Int> get() {
        return stats.perGameCumulativeShots
    }

    override val chartEntries: List<Entry> get() {
        // Each x is the index in the smoothed list. Each y goes through the same Units.PERCENTAGE
        // conversion as the average line, so the two stay on one scale.
        return Maths.smooth(stats.perShotRacketPrep, 11)
            .mapIndexed { i, d -> Entry(i.toFloat(), Units.PERCENTAGE.fromBase(d.toFloat())) }
    }

    override val limitLines: List<LimitLine> get() {
        return listOf(
            LimitLine(Units.PERCENTAGE.fromBase(stats.avgRacketPrep), "average")
        )
    }
}
