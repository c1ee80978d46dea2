/*
 * Plots the per-rally energy rate as a line chart, one point per rally, broken at game boundaries.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.data.Entry
import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.units.Units

class MetricEffortLevelPageFragment : MetricLinePageFragment() {
    override val chartDescription: String = "kcals/min x rallies"

    /**
     * The x value is the rally index; the smoothed rate is converted to kcal per minute.
     */
    override val chartEntries: List<Entry>
        get() = Maths.smooth(stats.perRallyEnergyRate, 11)
            .mapIndexed { i, value -> Entry(i.toFloat(), Units.KCAL_PER_MIN.fromBase(value.toFloat())) }

    override val splitGamesOn: List<Int>
        get() = stats.perGameCumulativeRallies
}
