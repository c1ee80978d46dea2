/*
 * Pie page that splits play time across the PlayDuration categories and shows each slice as a
 * percentage.
 */
package uk.co.mivoza.squash.view.metric

import android.os.Bundle
import android.view.View

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter

import uk.co.mivoza.squash.model.PlayDuration

class MetricPlayPageFragment() : MetricPiePageFragment() {

    /**
     * The i-th duration is labelled with the i-th PlayDuration value, so playDurations may not be
     * longer than the enum or the lookup throws.
     */
    override val chartEntries: List<PieEntry> get() {
        return stats.playDurations.mapIndexed { i, d ->
            PieEntry(d, PlayDuration.values()[i].title)
        }
    }

    override val chartValueFormatter: PercentFormatter get() {
        return PercentFormatter(currChart)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currChart.setUsePercentValues(true)
    }
}
