/*
 * Shows the current shot set as a bar chart of one chosen swing statistic, with a flat line at the
 * target's median for that statistic when a target exists. onViewCreated styles the chart once,
 * wires the statistic spinner through setUpSwingControls, draws the first chart and starts the
 * help tour once the view has been laid out. updateUI rebuilds the whole chart from vmodel on
 * every call, converting base values into the statistic's display unit. helpSteps points the tour
 * at the root, the chart and the spinner.
 */
package uk.co.mivoza.squash.view.live

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.LiveGraphFragmentBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour

class LiveGraphFragment : LiveSwingFragment<LiveGraphFragmentBinding>(), HelpEndpoint {
    override val helpTour = HelpTour.LiveGraph

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LiveGraphFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.chartView.apply {
            description.isEnabled = false
            setBackgroundColor(Color.WHITE)
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            setHighlightFullBarEnabled(false)
            axisRight.isEnabled = false
            // Bars are drawn first so the target line is painted on top of them and stays visible.
            drawOrder = arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE)
        }
        setUpSwingControls(binding.root, R.id.liveModeGraphSwingFactorSpinner)
        updateUI()
        // The tour is started only once the view has been laid out; otherwise a one-shot listener
        // removes itself on the first layout pass and then calls checkHelp.
        if(ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            checkHelp()
        } else {
            view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int,
                                            bottom: Int,
                                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v!!.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
        }
    }

    override fun updateUI() {
        super.updateUI()
        val data = CombinedData()

        val barEntries = ArrayList<BarEntry>()
        val targetEntries = ArrayList<Entry>()

        val shotSet = vmodel.shotSet
        val swingStat = vmodel.swingStat
        val unit = swingStat.unit
        val target = vmodel.target
        // targetVal stays null without a target, which skips every target point and the whole line
        // data set below.
        val targetVal = target?.let {
            unit.fromBase(target.getMedian(swingStat))
        }
        var i = 0
        // Each value becomes a bar at x equal to its index, and with a target a line point at the
        // same x, so the line spans exactly the bars.
        for (value in shotSet.getValues(swingStat)) {
            val point = unit.fromBase(value)
            barEntries.add(BarEntry(i.toFloat(), point))
            targetVal?.let {
                targetEntries.add(Entry(i.toFloat(), targetVal))
            }
            i++
        }
        // Force min bound of 2 --> in case there's only one shot!
        while (i < 2) {
            // Set the first value to 0, if there is no value alrdy
            if(i == 0) barEntries.add(BarEntry(0.0f, 0.0f))
            // With one shot, i is 1, so only a target point at x=1 is added; with no shots, a zero
            // bar goes at x=0 and target points at x=0 and x=1, so the line always has at least
            // two points.
            targetVal?.let {
                targetEntries.add(Entry(i.toFloat(), targetVal))
            }
            i++
        }

        val barSet = BarDataSet(barEntries, "shots")
        barSet.color = APP.getColor(R.color.blue)
        barSet.setDrawValues(false)
        val barData = BarData(barSet)

        targetVal?.let {
            val targetSet = LineDataSet(targetEntries, "target").apply {
                color = Color.BLACK
                lineWidth = 1.5f
                setDrawCircles(false)
                setDrawValues(false)
            }
            // Line and bar data fill separate slots of CombinedData, so the bar data set next does
            // not replace this line.
            data.setData(LineData(targetSet))
        }

        // Set the data
        data.setData(barData)

        val axis = binding.chartView.axisLeft
        // When stats is null the left axis keeps whatever bounds it had before.
        swingStat.stats?.let { stats ->
            axis.axisMinimum = unit.fromBase(stats.lower)
            axis.axisMaximum = unit.fromBase(stats.upper)
        }

        // invalidate makes the chart redraw with the newly assigned data.
        binding.chartView.data = data
        binding.chartView.invalidate()
    }

    /**
     * The tour follows this list order: the root first, then two steps on the chart, then the
     * statistic spinner.
     */
    override fun helpSteps(): List<HelpStep> {
        return listOf(
            HelpStep(getString(R.string.LIVE_GRAPH_help_initial),
                binding.root, null, false),
            HelpStep(getString(R.string.LIVE_GRAPH_help_chart1),
                binding.chartView),
            HelpStep(getString(R.string.LIVE_GRAPH_help_chart2),
                binding.chartView),
            HelpStep(getString(R.string.LIVE_GRAPH_help_stat),
                binding.liveModeGraphSwingFactorSpinner)
        )
    }
}
