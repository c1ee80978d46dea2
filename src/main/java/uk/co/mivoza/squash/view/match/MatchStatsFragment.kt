/*
 * Shows six statistic dials for the metric group passed in the navigation arguments, reading them
 * from the current match in the shared view model. onViewCreated binds the dial views and sets
 * each dial's title, units and click handler once. updateUI then fills in the value, the
 * percentile, the pointer angle and a coloured ring, and can run again to refresh them. Tapping a
 * dial stores the group in the view model and opens the metric screen for that dial's index.
 */
package uk.co.mivoza.squash.view.match

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.MatchStatBinding
import uk.co.mivoza.squash.databinding.MatchStatsFragmentBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.domain.Quantity
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units
import uk.co.mivoza.squash.view.BaseFragment

class MatchStatsFragment : MatchBaseFragment<MatchStatsFragmentBinding>(), HelpEndpoint
{
    private val args: MatchStatsFragmentArgs by navArgs()
    private var items = emptyList<MatchStatBinding>()

    companion object {
        // Computed once for the class: the width of the ring's stroke, 2 dp converted to pixels.
        private val strokeWidthPx = APP.dpToPixels(2)
    }

    override val helpTour = HelpTour.MatchStats

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MatchStatsFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dials are taken in item1..item6 order, so the i-th quantity from statsFor lands on
        // the i-th dial. items must be filled here before updateUI indexes into it.
        vmodel.currMatch.statsFor(args.metricGroup)
        .also { qtys -> items = binding
            .run { arrayOf(item1, item2, item3, item4, item5, item6) }
            .toList()
            .also {
                qtys.forEachIndexed { i, qty -> setTitleAndUnitText(i, it[i], qty) }
            }
        }

        updateUI()
    }

    override fun updateUI() {
        super.updateUI()

        // Reads the stats again on every refresh and pairs each index with the dial stored at the
        // same index in items.
        vmodel.currMatch.statsFor(args.metricGroup)
        .apply { indices.forEach { setPercentileAndValue(items[it], this[it]) } }
    }

    private fun setTitleAndUnitText(position: Int, dial: MatchStatBinding, qty: Quantity) =

        with(qty.metric) {
            dial.title.text = title
            dial.units.text = getUnitName(NameLength.MED)

            dial.root.setOnClickListener {
                vmodel.group = args.metricGroup
                // Here the inner it is the group's title string, sent as statType together with
                // the dial's index as position.
                getString(vmodel.group.titleId).let {
                    navigate(MatchFragmentDirections.actionMatchFragmentToMetricFragment(position, it), BaseFragment.navOptions)
                }
            }
        }

    private fun setPercentileAndValue(dial: MatchStatBinding, qty: Quantity) {
        dial.value.text = qty.toString()
        vmodel.getPercentile(qty).also {
            // The dial pointer sweeps 180 degrees across percentiles 0..100
            dial.pointer.apply { rotation = 1.8f * it }
            dial.percentile.text = Units.PERCENTILE.toString(it.toFloat(), 0)

            // The ring colour is chosen in bands of ten. Percentiles 0-9 and 90-100 are red, 10-29
            // and 70-89 are yellow, and 30-69 get colour 0, a fully transparent stroke. For
            // example, 75 gives band 7, so the ring is yellow and the pointer sits at 135 degrees.
            val strokeCol =
            when (it / 10) {
                    0 -> APP.getColor(R.color.red)

                1,
                2,
                7,
                8 -> APP.getColor(R.color.yellow)

                9,
                10 -> APP.getColor(R.color.red)

                else -> 0
            }

            (dial.percentile.background as? GradientDrawable)?.setStroke(strokeWidthPx, strokeCol)
        }
    }

    // There is only one help step, anchored on the first dial.
    override fun helpSteps() = listOf(
        HelpStep(
            getString(R.string.MATCH_STATS_help_stat),
            binding.item1.root
        )
    )
}
