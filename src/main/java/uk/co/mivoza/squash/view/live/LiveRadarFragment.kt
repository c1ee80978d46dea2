/*
 * Draws live swing metrics as a rotatable radar chart and keeps the selected statistic in step
 * with the chart's rotation. updateChartUI rebuilds every data set from the view model's shot set:
 * one target polygon, one ring of phase icons at full radius, then either one median polygon or up
 * to twenty per-shot polygons. updateUI sends view-model events either to that rebuild or to the
 * lighter updateSwingStatUI, which refreshes the stat label and rotation. Dragging the chart turns
 * the angle under the top marker into a metric index for the view model, and userDragging stops
 * view-model rotation updates from fighting the finger until it lifts.
 */
package uk.co.mivoza.squash.view.live

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.listener.PieRadarChartTouchListener
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.LiveRadarFragmentBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.domain.SwingPhase
import uk.co.mivoza.squash.support.getAcronym
import uk.co.mivoza.squash.support.types.ChartStyleType
import uk.co.mivoza.squash.support.visibleIf
import uk.co.mivoza.squash.viewModel.LiveModelEvent

class LiveRadarFragment : LiveBaseFragment<LiveRadarFragmentBinding>(), HelpEndpoint {

    companion object {
        /**
         * Caps how many shot polygons are drawn; older shots past this count are dropped before
         * plotting.
         */
        private const val MAX_SHOTS_DISPLAYED = 20
        private const val NUM_RINGS = 10
    }

    /**
     * Index 0 holds target entries, index 1 the icon entries, and each later index one shot (or
     * the median); each list gets one entry per radar metric, in metric order.
     */
    private lateinit var allEntries : ArrayList<ArrayList<RadarEntry>>
    /**
     * Set while a rotation gesture is in progress so updateSwingStatUI leaves the chart angle
     * alone.
     */
    private var userDragging = false
    override val helpTour = HelpTour.LiveRadar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LiveRadarFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpRadarChart()

        binding.liveModeRadarButton.setOnClickListener { vmodel.swapDisplayAverage() }
        binding.radarChartStyleButton.setOnClickListener { vmodel.swapChartStyle() }

        updateUI(null)

        // Help steps point at views, so checkHelp waits until the view has a real layout; the
        // listener removes itself so help is checked only once.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) checkHelp()
        else view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                view.removeOnLayoutChangeListener(this)
                checkHelp()
            }
        })
    }

    private fun setUpRadarChart() {
        binding.radarChart.apply {
            setExtraOffsets(24f, 8f, 24f, 8f)
            description.isEnabled = false

            // A coefficient of 0 stops rotation as soon as the finger lifts, so the chart rests at
            // the angle that picked the metric.
            dragDecelerationFrictionCoef = 0f

            setBackgroundColor(Color.WHITE)
            setTouchEnabled(true)

            setOnTouchListener(object : PieRadarChartTouchListener(binding.radarChart) {
                override fun updateGestureRotation(x: Float, y: Float) {
                    super.updateGestureRotation(x, y)
                    val numMetrics = vmodel.shotSet.radarMetrics.size
                    // Converts the chart rotation into the metric under the top marker. The
                    // 180/numMetrics term adds half a sector so the result rounds to the nearest
                    // spoke. With 6 metrics and rotation 270: 0 + 30 = 30, and 30 * 6 / 360 = 0.5,
                    // which truncates to index 0.
                    var angle = 270 - mChart.rotationAngle + 180f / numMetrics
                    // Large rotations can push the angle below zero; wrapping keeps the index in
                    // range. With 6 metrics and rotation 330: 270 - 330 + 30 = -30, wrapped to
                    // 330, and 330 * 6 / 360 = 5.5 gives index 5.
                    if (angle < 0) angle += 360
                    userDragging = true
                    vmodel.swingStatIndex(((angle * numMetrics / 360).toInt()))
                }

                override fun endAction(me: MotionEvent?) {
                    super.endAction(me)
                    // Only a finger lift ends the drag; the chart is then rebuilt so icons are
                    // re-angled to the final rotation.
                    if (me?.action == MotionEvent.ACTION_UP) {
                        userDragging = false
                        updateChartUI()
                    }
                }
            })

            animateXY(1000, 1000, Easing.EaseInOutQuad, Easing.EaseInOutQuad)

            xAxis.xOffset = 0f
            xAxis.yOffset = 0f
            xAxis.textSize = 9f

            // Metric values are plotted on a fixed 0 to 1 scale, so the icon entries at 1 sit on
            // the outer ring.
            yAxis.axisMinimum = 0f
            yAxis.axisMaximum = 1f
            // Ten rings are requested only as web lines; their labels are hidden below.
            yAxis.setLabelCount(NUM_RINGS, false)
            yAxis.setDrawLabels(false)
            yAxis.textSize = 20f
        }
    }

    private fun setUpAxisFormatter(xAxis: XAxis) {
        val metrics = vmodel.shotSet.radarMetrics
        val numMetrics = metrics.size

        // Acronym style labels each spoke with its metric's acronym, while the other styles get
        // blank labels.
        if (vmodel.chartStyleType == ChartStyleType.Acronym) xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // The modulo keeps the label index inside the metric list even if the chart asks
                // for a value at or past its size.
                val metric = metrics[value.toInt() % numMetrics]
                return metric.title.getAcronym()
            }
        } else xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?) = ""
        }
    }

    /**
     * Wraps the bitmap so each draw rotates the canvas about the bitmap's centre, then restores it
     * so later drawing is not rotated.
     */
    private fun getRotatedDrawable(b: Bitmap, angle: Float) = object : BitmapDrawable(resources, b) {
        override fun draw(canvas: Canvas) {
            canvas.save()
            canvas.rotate(angle, b.width.toFloat() / 2, b.height.toFloat() / 2)
            super.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Adds one metric's spoke to every data set: a target point, an icon point at radius 1, and
     * one point per value, so factor must not hold more values than there are shot sets.
     */
    private fun updateWithFactor(tgt: Float?, factor: List<Float>, icon: Drawable?) {
        val numFactors = factor.size
        // With no target the point sits at the centre, so the target polygon collapses rather than
        // leaving a gap.
        allEntries[0].add(RadarEntry(tgt ?: 0f))

        val e = RadarEntry(1f)
        e.icon = icon
        allEntries[1].add(e)

        for (i in 0 until numFactors) {
            allEntries[i + 2].add(RadarEntry(factor[i]))
        }
    }

    /**
     * Picks an icon by the swing phase the metric belongs to; metrics outside these phases, or any
     * style but Icons, get no icon.
     */
    private fun iconForMetric(metric: Metric, position: Float) = when (SwingPhase.containing(metric)) {
        SwingPhase.FOLLOW_THROUGH,
        SwingPhase.RECOVERY -> ContextCompat.getDrawable(requireContext(), R.drawable.blue_chevron)!!.toBitmap()

        SwingPhase.IMPACT -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_black_circle)!!.toBitmap()

        SwingPhase.PREP,
        SwingPhase.LOADING,
        SwingPhase.HEAD_DROP,
        SwingPhase.APPROACH -> ContextCompat.getDrawable(requireContext(), R.drawable.red_triangle)!!.toBitmap()

        else -> null
    }?.let {
        // The icon is turned to match its spoke. At rotation 270, metric 1 of 6 has position 1/6,
        // so it is rotated 0 + 60 = 60 degrees.
        if (vmodel.chartStyleType == ChartStyleType.Icons) getRotatedDrawable(it, binding.radarChart.rotationAngle - 270 + (360f * position))
        else null
    }

    /**
     * A stat change refreshes only the label and rotation, practice or shot-set changes rebuild
     * the chart, the initial null call does both, and other events are ignored.
     */
    override fun updateUI(event: LiveModelEvent?) = when (event) {
        LiveModelEvent.SWING_STAT -> updateSwingStatUI()
        LiveModelEvent.PRACTICE,
        LiveModelEvent.SHOT_SET -> updateChartUI()
        null -> {
            updateSwingStatUI()
            updateChartUI()
        }
        else -> { }
    }

    private fun updateSwingStatUI() {
        binding.downArrow.visibility = visibleIf(vmodel.isRadarMetric)
        binding.statTextView.text = vmodel.swingStat.title
        // While the user drags, the finger owns the rotation; the stored angle is applied again on
        // the rebuild after lift.
        if (!userDragging) binding.radarChart.rotationAngle = vmodel.radarRotationAngle
    }

    private fun updateChartUI() {
        setUpAxisFormatter(binding.radarChart.xAxis)
        binding.liveModeRadarButton.setImageResource(if (vmodel.displayRadarAvg) R.drawable.avg_shots2 else R.drawable.all_shots)
        binding.radarChartStyleButton.icon = if (vmodel.chartStyleType == ChartStyleType.Icons) ContextCompat.getDrawable(requireContext(), R.drawable.red_triangle) else null

        val shotSet = vmodel.shotSet
        val numShots = shotSet.numShots
        // Average mode plots at most one polygon, none when there are no shots; otherwise 30 shots
        // give 20 polygons and 22 data sets.
        val numPoints = if (vmodel.displayRadarAvg) numShots.coerceAtMost(1) else numShots.coerceAtMost(MAX_SHOTS_DISPLAYED)
        val numEntries = numPoints + 2
        allEntries = ArrayList(numEntries)
        for (i in 0 until numEntries) allEntries.add(ArrayList())

        val metrics = shotSet.radarMetrics
        // Rotation is applied before the icons are built because iconForMetric reads it to angle
        // each icon.
        binding.radarChart.rotationAngle = vmodel.radarRotationAngle
        val numMetrics = metrics.size.toFloat()

        metrics.forEachIndexed { i, metric ->
            val values = if (vmodel.displayRadarAvg) ArrayList<Float>(1).also {
                    if (shotSet.hasShots) it += shotSet.getMedian(metric, true)
                    // A disabled view does not pass touches to its touch listener, so the chart
                    // cannot be rotated in average mode.
                    binding.radarChart.isEnabled = false
            } else {
                binding.radarChart.isEnabled = true
                // Keeps only the newest values: with 30 shots the first 10 are dropped, and with
                // 20 or fewer none are.
                shotSet.getValues(metric, true).drop((numShots - MAX_SHOTS_DISPLAYED).coerceAtLeast(0))
            }
            binding.radarChart.legend.isEnabled = false
            updateWithFactor(vmodel.target?.getMedian(metric, true), values, iconForMetric(metric, i / numMetrics))
        }

        val sets = ArrayList<RadarDataSet>()
        for (i in 0 until numEntries) {
            RadarDataSet(allEntries[i], "$i").apply {
                when (i) {
                    0 -> {
                        // target line
                        color = Color.BLACK
                        lineWidth = 1.5f
                        label = ""
                    }

                    1 -> {
                        // icons
                        setDrawIcons(true)
                        color = APP.getColor(R.color.gray_dark)
                        // A zero line width leaves only the icons of this set visible.
                        lineWidth = 0f
                        label = ""
                    }

                    else -> {
                        // avg line or individual shot lines
                        if (vmodel.displayRadarAvg) {
                            color = APP.getColor(R.color.blue)
                            lineWidth = 1.5f
                        } else {
                            // The last set, built from the last value in each metric's list, is
                            // drawn in magenta so it stands out from the blue ones.
                            color = if (i == numEntries -1) Color.MAGENTA else APP.getColor(R.color.blue)
                        }
                    }
                }
                setDrawFilled(false)
                sets.add(this)
            }
        }

        // Values and highlighting are turned off so only the polygons and icons are drawn.
        binding.radarChart.data = RadarData(sets).apply {
            setDrawValues(false)
            isHighlightEnabled = false
        }

        // Forces a redraw so the new data and rotation appear at once.
        binding.radarChart.invalidate()
    }

    /**
     * Steps run in this order and each one points at the view it explains.
     */
    override fun helpSteps() = listOf(
        HelpStep(getString(R.string.LIVE_RADAR_help_initial), binding.root, null, false),
        HelpStep(getString(R.string.LIVE_RADAR_help_chart1), binding.radarChart),
        HelpStep(getString(R.string.LIVE_RADAR_help_chart2), binding.radarChart),
        HelpStep(getString(R.string.LIVE_RADAR_help_chart3), binding.radarChart),
        HelpStep(getString(R.string.LIVE_RADAR_help_all_avg), binding.liveModeRadarButton),
        HelpStep(getString(R.string.LIVE_RADAR_help_style), binding.radarChartStyleButton),
        HelpStep(getString(R.string.LIVE_RADAR_help_stat), binding.statTextView),
    )
}
