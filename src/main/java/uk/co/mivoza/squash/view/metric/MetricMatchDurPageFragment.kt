/*
 * A pie chart page that gives each game's duration as one slice labelled "Game n", with slice
 * values formatted through Metric.MATCH_DURATION.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

import uk.co.mivoza.squash.support.domain.Metric

class MetricMatchDurPageFragment : MetricPiePageFragment() {

    override val chartValueFormatter: ValueFormatter =
        object : ValueFormatter() {
            override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                return Metric.MATCH_DURATION.toString(value)
            }
        }

    /**
     * Each slice's data is its game index, and an empty durations list gives an empty pie.
     */
    override val chartEntries: List<PieEntry> get() =
        stats.perGameDurations.mapIndexed { i, duration -> PieEntry(duration, "Game ${i + 1}", i) }
}
