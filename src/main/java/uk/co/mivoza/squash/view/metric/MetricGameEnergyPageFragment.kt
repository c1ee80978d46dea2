/*
 * Shows each game's energy as a pie slice, labelled by game, with slice values formatted in
 * kilocalories.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import uk.co.mivoza.squash.support.units.Units

class MetricGameEnergyPageFragment : MetricPiePageFragment() {

    override val chartValueFormatter: ValueFormatter = object : ValueFormatter() {
        override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
            return Units.KCAL.toPostfixString(value)
        }
    }

    /**
     * Labels are one-based while the entry data stays zero-based, so the first game becomes slice
     * Game 1 with data 0.
     */
    override val chartEntries: List<PieEntry>
        get() = stats.perGameEnergy.mapIndexed { i, energy -> PieEntry(energy, "Game ${i + 1}", i) }

}
