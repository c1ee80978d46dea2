/*
 * Bar chart page showing how many rallies had each number of shots. onViewCreated styles the chart
 * once. Each run of updateUI rebuilds the bars from stats.distRallyQuality and redraws them.
 */
package uk.co.mivoza.squash.view.metric

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP

class MetricRallyShotsPageFragment() : MetricPageFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.headingTV.text = getString(R.string.METRIC_chart_distribution)

        currChart.apply {
            visibility = View.VISIBLE
            legend.setEnabled(false)
            // The white background is set in code here rather than in the layout.
            setBackgroundColor(Color.WHITE) // TODO: How to set in layout?
            setDrawGridBackground(false)
            axisRight.setEnabled(false)
            setTouchEnabled(false)
            description.setEnabled(true)
            description.text = "num rallies x num shots/rally"
            xAxis.setDrawLabels(true)
        }
    }


    private val currChart: BarChart get() = binding.barChartView

    override fun updateUI() {
        super.updateUI()

        // Index 0 is dropped, and the remaining values keep their original index as x. So the
        // count at index 3 becomes a bar at x = 3.
        val data = stats.distRallyQuality.drop(1).mapIndexed { i, d ->
            BarEntry((i + 1).toFloat(), d.toFloat())
        }

        val barDataSet = BarDataSet(data, "rally shots").apply {
            color = APP.getColor(R.color.blue)
        }

        val barData = BarData(barDataSet).apply {
            setDrawValues(false)
        }

        currChart.apply {
            setData(barData)
            // Redraws the chart so the newly set data shows at once.
            invalidate()

        }
    }
}
