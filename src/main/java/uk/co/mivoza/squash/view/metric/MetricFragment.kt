/*
 * Hosts a swipeable pager of match metric pages, where the page shown at each position depends on
 * whether the view model's group is fitness. onViewCreated installs the adapter, jumps to the
 * position from the navigation arguments, links the dot tabs and refreshes the UI. It then runs
 * the help check once the view has been laid out. The help provider is whichever page fragment is
 * currently visible, so help content follows the page on screen.
 */
package uk.co.mivoza.squash.view.metric

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.skydoves.balloon.ArrowOrientation
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.MetricFragmentBinding
import uk.co.mivoza.squash.support.HelpContributor
import uk.co.mivoza.squash.support.HelpProvider
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.findCurrentFragment
import uk.co.mivoza.squash.support.types.MetricGroup
import uk.co.mivoza.squash.view.match.MatchBaseFragment

/** Fragment for displaying graphs and stats about the current match. */
class MetricFragment : MatchBaseFragment<MetricFragmentBinding>(), HelpContributor {
    override val menuId: Int? = R.menu.default_menu
    /**
     * Navigation arguments; only position is read here, as the page to open first.
     */
    private val args: MetricFragmentArgs by navArgs()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        binding = MetricFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up ViewPager.
        binding.metricViewPager.adapter = MetricPagerAdapter()
        // Called after the adapter is set, because the pager needs an item count to move to a
        // page; false jumps straight there without a scroll animation.
        binding.metricViewPager.setCurrentItem(args.position, false)
        // The tab configurator leaves every tab unlabelled, so the tab layout shows one dot per
        // page.
        TabLayoutMediator(binding.tabDots, binding.metricViewPager) { _, _ -> /*do nothing*/ }.attach()

        // Update UI with new data.
        updateUI()

        // Do initial help, once the UI is rendered
        if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    // The listener removes itself first, so later layout changes do not run the
                    // help check again.
                    v.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
        } else {
            // Already laid out, so call it directly.
            checkHelp()
        }
    }


    /**
     * The visible page is found through the pager and the child fragment manager; the cast fails
     * if that page is not a HelpProvider.
     */
    override val helpProvider: HelpProvider
        get() = binding.metricViewPager.findCurrentFragment(childFragmentManager) as HelpProvider
    /**
     * A single initial step, anchored to the toolbar with its arrow pointing up.
     */
    override fun helpSteps() = listOf(
            HelpStep(getString(R.string.METRIC_help_initial), toolbarView, ArrowOrientation.TOP, false)
    )


    /** Swiping page adapter, dictates the fragment display and count. */
    private inner class MetricPagerAdapter : FragmentStateAdapter(this) {

        override fun createFragment(position: Int): Fragment {

            // The directions object is used only for its argument bundle, so each page can read
            // its own position; no navigation happens here.
            val action =
                    MetricFragmentDirections.actionMetricFragmentToMetricPageFragment(position)

            // Create page and pass it the given position
            return if (vmodel.group == MetricGroup.FITNESS) {
                when (position) {
                    0 -> MetricGameShotsPageFragment()
                    1 -> MetricGameRalliesPageFragment()
                    2 -> MetricGameEnergyPageFragment()
                    3 -> MetricEffortLevelPageFragment()
                    4 -> MetricMatchDurPageFragment()
                    5 -> MetricPlayPageFragment()
                    else -> MetricPageFragment()
                }.apply { arguments = action.arguments }
            } else {
                when (position) {
                    0 -> MetricRallyShotsPageFragment()
                    1 -> MetricLongestRallyPageFragment()
                    2 -> MetricRallyDurPageFragment()
                    3 -> MetricPacePageFragment()
                    4 -> MetricPowerPageFragment()
                    5 -> MetricPrepPageFragment()
                    else -> MetricPageFragment()
                }.apply { arguments = action.arguments }
            }
        }

        // The page count follows the stats list rather than the six mapped pages, so positions
        // from 6 up get the generic page.
        override fun getItemCount() = vmodel.stats.size
    }
}
