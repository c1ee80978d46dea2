/*
 * Base for metric pages that show a pie chart in place of the heading. Subclasses supply the
 * slices through chartEntries and, optionally, a chartValueFormatter. getChartDataSet wraps the
 * entries with a fixed colour list, and getChartData wraps that set with text styling and the
 * formatter. Within this class the data is built only once, in onViewCreated, after the chart has
 * been styled.
 */
package uk.co.mivoza.squash.view.metric

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.ColorTemplate

abstract class MetricPiePageFragment() : MetricPageFragment() {
    /**
     * Null keeps the library's default formatter, because getChartData calls setValueFormatter
     * only when a value is given.
     */
    open val chartValueFormatter: ValueFormatter? get() {
        return null
    }

    open val chartEntries: List<PieEntry> get() {
        return emptyList()
    }

    protected val currChart: PieChart get() = binding.pieChartView

    open fun getChartDataSet(): PieDataSet {
        return PieDataSet(chartEntries, "set0").apply {
            colors = ColorTemplate.JOYFUL_COLORS.toList()
        }
    }

    open fun getChartData(): PieData {
        return PieData(getChartDataSet()).apply {
            chartValueFormatter?.let { setValueFormatter(it) }
            setValueTextSize(13f)
            setValueTextColor(Color.BLACK)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.headingTV.visibility = View.GONE

        currChart.apply {
            visibility = View.VISIBLE
            legend.setEnabled(false)
            description.setEnabled(false)

            isDrawHoleEnabled = false
            setEntryLabelColor(Color.BLACK)
            setEntryLabelTextSize(15f)
            setEntryLabelTypeface(Typeface.DEFAULT_BOLD)
            isRotationEnabled = false
            // The data is built from chartEntries here, so anything subclasses read there must
            // be ready when the view is created.
            data = getChartData()
            // Slices whose share would come to under 10 degrees are widened to 10, and the others
            // shrink so the circle still closes.
            setMinAngleForSlices(10f)
            invalidate()
        }
    }
}
