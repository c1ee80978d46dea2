/*
 * Shows each game's shot count as a pie slice, with values formatted as shots.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import uk.co.mivoza.squash.support.units.Units

class MetricGameShotsPageFragment : MetricPiePageFragment() {

    override val chartValueFormatter: ValueFormatter = object : ValueFormatter() {
        override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
            return Units.SHOTS.toPostfixString(value)
        }
    }

    /**
     * Entry i is labelled Game i+1 and keeps i as its data, so the third game's shots become slice
     * Game 3 with data 2.
     */
    override val chartEntries: List<PieEntry>
        get() = stats.shotsPerGame.mapIndexed { i, shots -> PieEntry(shots.toFloat(), "Game ${i + 1}", i) }

}
