/*
 * Shows each game's rally count as a pie slice, one slice per game, with values formatted as
 * rallies.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import uk.co.mivoza.squash.support.units.Units

class MetricGameRalliesPageFragment : MetricPiePageFragment() {

    /**
     * PieEntry values are floats, so the formatter receives the rally count as a Float.
     */
    override val chartValueFormatter: ValueFormatter = object : ValueFormatter() {
        override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
            return Units.RALLIES.toPostfixString(value)
        }
    }

    /**
     * Integer counts are widened to Float for PieEntry, and an empty list yields no entries.
     */
    override val chartEntries: List<PieEntry>
        get() = stats.ralliesPerGame.mapIndexed { i, rallies ->
            PieEntry(
                rallies.toFloat(),
                "Game ${i + 1}",
                i
            )
        }


}
