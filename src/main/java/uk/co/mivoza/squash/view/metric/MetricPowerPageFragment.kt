/*
 * Line chart of shot-power distributions. It draws one line each for left-side shots, right-side
 * shots and serves, plus their element-wise total. Each series is a list of counts per power bin.
 * distToDataSet places and colours each series, and the private List.plus extension builds the
 * total.
 */
package uk.co.mivoza.squash.view.metric

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.types.Side

class MetricPowerPageFragment : MetricLinePageFragment() {

    override val chartDescription: String get() = "num shots x shot power"
    override val hasLegend: Boolean get() = true

    override val heading: String get() {
        return getString(R.string.METRIC_chart_distribution)
    }

    override val chartData: LineData get() {
        val leftLabel = SQUASH.player.sideToHand(Side.LEFT).toString()
        val rightLabel = SQUASH.player.sideToHand(Side.RIGHT).toString()
        val leftSet = distToDataSet(stats.distPowerLeft, leftLabel, R.color.blue)
        val rightSet = distToDataSet(stats.distPowerRight, rightLabel, R.color.red)
        val serveSet = distToDataSet(stats.distPowerServe, "serve", R.color.green)
        // The total always has the length of distPowerLeft. Shorter lists count as zero past their
        // end, longer ones are cut, and a null left list gives a null total. For example, [1,2] +
        // [3] + [4,5] gives [8,7].
        val totalSet = distToDataSet(
            stats.distPowerLeft?.plus(stats.distPowerRight)?.plus(stats.distPowerServe),
            "total", R.color.grey_very_dark)

        return LineData(leftSet, rightSet, serveSet, totalSet)
    }

    /**
     * Form chart entries for given distribution series. If null is passed in, a line on chart is
     * still formed, without entries.
     */
    private fun distToDataSet(data: List<Int>?, label: String, lineColor: Int): LineDataSet {
        // Bin i is placed at x = i * 3.2, so bin 2 sits at 6.4.
        val entryList = data?.mapIndexed { i, d ->
            Entry(i * 3.2f, d.toFloat())
        }
        return LineDataSet(entryList, label).apply {
            // lineColor is a colour resource id and is resolved to an actual colour through APP.
            color = APP.getColor(lineColor)
            lineWidth = 1.5f
            setDrawCircles(false)
            setDrawValues(false)
        }
    }

    /**
     * Element-wise sum of two lists. Missing values of other count as zero.
     *
     * Returns null when this is null.
     */
    private fun List<Int>?.plus(other: List<Int>?): List<Int>? {
        return this?.mapIndexed { i, d ->
            d + (other?.getOrNull(i) ?: 0)
        }
    }
}
