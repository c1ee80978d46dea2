/*
 * An abstract page that draws one metric as a single line chart, with subclasses supplying the
 * entries, description, legend flag, horizontal limit lines and optional game split positions. In
 * onViewCreated the subclass limit lines are restyled and added to the left axis, the chart is
 * configured, and then chartData is assigned. Reading chartData builds chartLineDataSet, and that
 * getter also adds the game split markers to the x axis. So the split lines appear only once the
 * data is set.
 */
package uk.co.mivoza.squash.view.metric

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP

abstract class MetricLinePageFragment : MetricPageFragment() {

    /**
     * This re-reads binding on each access, so it only works while the view binding exists.
     */
    private val currChart: LineChart get() = binding.lineChartView

    /**
     * A null value draws no game markers; a list gives the x position where each game after the
     * first begins.
     */
    open val splitGamesOn: List<Int>? get() = null
    open val chartEntries: List<Entry> = emptyList()
    open val chartDescription : String = ""
    open val hasLegend : Boolean = false
    open val limitLines : List<LimitLine> = emptyList()

    open val heading: String get() = getString(R.string.METRIC_chart_timeline)

    /**
     * For splits [40, 85], this gives a "Game 1" label at x 0, a red "Game 2" line at 40 and a red
     * "Game 3" line at 85.
     */
    private fun plotGameSplits(axis : AxisBase, splits : List<Int>) {

        // A transparent, zero-width line, so only its label shows.
        fun line(x : Float, label : String) =
            LimitLine(x, label).apply {
                lineColor = Color.TRANSPARENT
                lineWidth = 0f
                textColor = Color.BLACK
                textSize = 10f
            }

        fun gameLimitLine(index: Int, split : Int) =
            LimitLine(split.toFloat(), "Game ${index + 2}").apply {  // (first game line added above)
                lineColor = Color.RED
                lineWidth = 2f
                textColor = Color.BLACK
                textSize = 10f
            }

        axis.addLimitLine(line(0f, "Game 1"))
        splits.forEachIndexed { index, split -> axis.addLimitLine(gameLimitLine(index, split))}
    }


    /**
     * A fresh data set is built from chartEntries on each read, and the game split markers are
     * added as a side effect.
     */
    open val chartLineDataSet: LineDataSet
        get() {
            val dataSet = LineDataSet(chartEntries, "set0")
            dataSet.color = APP.getColor(R.color.blue)
            dataSet.lineWidth = 1.5f
            dataSet.setDrawCircles(false)
            dataSet.setDrawValues(false)
            splitGamesOn?.let { splits -> plotGameSplits(currChart.xAxis, splits)}
            return dataSet
        }

    open val chartData: LineData
        get() = LineData(chartLineDataSet)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This overwrites any styling the subclass gave these lines and mutates them in place.
        limitLines.forEach { lim ->
            lim.lineColor = Color.BLACK
            lim.lineWidth = 1f // Adjust line width as needed
            lim.textColor = Color.BLACK // Label colour
            lim.textSize = 8f // Label text size
            // Add the limit line to the left axis (y-axis)
            lim.enableDashedLine(5f, 10f, 0f) // Enable a dashed line with intervals
            currChart.axisLeft.addLimitLine(lim)
        }

        binding.headingTV.text = heading
        currChart.visibility = View.VISIBLE
        currChart.legend.isEnabled = hasLegend
        currChart.setBackgroundColor(Color.WHITE)
        currChart.setDrawGridBackground(false)
        currChart.axisRight.isEnabled = false
        currChart.setTouchEnabled(false)
        currChart.description.isEnabled = true
        currChart.description.text = chartDescription
        // This read of chartData is what adds the game split lines, and invalidate then redraws
        // with data and axes in place.
        currChart.data = chartData
        currChart.invalidate() // refresh
    }
}
