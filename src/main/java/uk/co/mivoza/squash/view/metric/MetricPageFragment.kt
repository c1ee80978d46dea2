/*
 * The base page for one metric. It picks the Quantity at the navigation position from the view
 * model's stats, fills the title, range labels and info button, then calls updateUI. updateUI
 * places the indicator by percentile, writes the value text and fills the four scale labels. It
 * runs once on creation and again each time the current match LiveData emits. helpSteps lists the
 * tour steps for this page.
 */
package uk.co.mivoza.squash.view.metric

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.MetricPageFragmentBinding
import uk.co.mivoza.squash.model.MatchStats
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.domain.Quantity
import uk.co.mivoza.squash.support.goneElseVisibleIf
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units
import uk.co.mivoza.squash.view.match.MatchBaseFragment

open class MetricPageFragment : MatchBaseFragment<MetricPageFragmentBinding>(), HelpEndpoint {

    /**
     * The position argument indexes vmodel.stats in onViewCreated.
     */
    private val args : MetricPageFragmentArgs by navArgs()
    /**
     * This is evaluated on first use, which is usually a subclass chart property, and the !!
     * throws if the current match has no stats.
     */
    protected val stats : MatchStats by lazy { vmodel.currMatch.stats!! }

    /**
     * This is set in onViewCreated before updateUI is first called, and updateUI reads it, so
     * calling updateUI earlier would throw.
     */
    private lateinit var qty: Quantity

    override val helpTour = HelpTour.Metric

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is assigned here so that onViewCreated, in this class and in subclasses, can
        // reach the views.
        binding = MetricPageFragmentBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must come before the observer is registered and before updateUI, because both use
        // qty.
        qty = vmodel.stats[args.position]
        val metric = qty.metric

        binding.textViewMetricName.text = metric.title
        binding.textViewLow.text = metric.low
        binding.textViewHigh.text = metric.high

        // The button is gone when the description is blank.
        binding.infoButton.visibility = goneElseVisibleIf(!metric.description.isBlank())
        binding.infoButton.setOnClickListener { alertOkay(metric.description)}

        // The observer covers later match changes, and the direct call fills the page now.
        vmodel.currMatchLD.observe(viewLifecycleOwner) { updateUI() }
        updateUI()
    }

    @SuppressLint("SetTextI18n")
    override fun updateUI() {
        super.updateUI()
        val percentile = vmodel.getPercentile(qty)
        val percentileStr = Units.PERCENTILE.toString(percentile.toFloat(), 0)

        val lp = binding.imageViewInd.layoutParams as ConstraintLayout.LayoutParams
        // A percentile of 75 gives a bias of 0.75, which places the indicator three quarters of
        // the way along the scale.
        lp.horizontalBias = percentile / 100f
        // Reassigning the params makes the view lay out again with the new bias.
        binding.imageViewInd.layoutParams = lp

        binding.textViewMetricValue.text =
            getString(
                R.string.METRIC_percentile,
                qty.toString(), qty.metric.getUnitName(NameLength.MED), percentileStr)

        // With no scale, the four labels keep their previous text; otherwise indices 0 to 3 run
        // from low to high.
        vmodel.getScale(qty.metric)?.also { scale ->
            binding.numL.text = qty.metric.toString(scale[0])   // Min value
            binding.numML.text = qty.metric.toString(scale[1])
            binding.numMH.text = qty.metric.toString(scale[2])
            binding.numH.text = qty.metric.toString(scale[3])
        }
    }

    /**
     * The value and scale steps always come first, then the info button and the bar, line and pie
     * charts in that order through addHelpIfVisible.
     */
    override fun helpSteps(): List<HelpStep> =
        mutableListOf(
            HelpStep(getString(R.string.METRIC_help_value), binding.textViewMetricValue),
            HelpStep(getString(R.string.METRIC_help_scale), binding.scaleLayout),
        ).apply {
            this.addHelpIfVisible(HelpStep(getString(R.string.METRIC_help_info), binding.infoButton))
            this.addHelpIfVisible(HelpStep(getString(R.string.METRIC_help_chart), binding.barChartView))
            this.addHelpIfVisible(HelpStep(getString(R.string.METRIC_help_chart), binding.lineChartView))
            this.addHelpIfVisible(HelpStep(getString(R.string.METRIC_help_chart), binding.pieChartView))
        }
}
