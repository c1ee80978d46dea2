/*
 * Hosts three setup pages (guided, manual shots, drills) in a ViewPager2 that only changes through
 * its tabs, not by swiping. The view model's guided flag works both ways: it picks the starting
 * page, and later tab selections write back to it. The tab views are captured while the tabs are
 * built. helpProvider hands help requests on to whichever child page is current.
 */
package uk.co.mivoza.squash.view.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.adapter.FragmentStateAdapter
import uk.co.mivoza.squash.databinding.LiveSetupBinding
import uk.co.mivoza.squash.support.HelpContributor
import uk.co.mivoza.squash.support.HelpProvider
import uk.co.mivoza.squash.support.findCurrentFragment

class LiveSetupFragment : LiveBaseFragment<LiveSetupBinding>(), HelpContributor {

    private lateinit var liveViewPager: ViewPager2
    private lateinit var livePagerAdapter: LivePagerAdapter
    /**
     * One slot per SetupTabType, indexed by tab position; every slot stays null until the mediator
     * builds that tab.
     */
    private val helpTabs = arrayOfNulls<View>(SetupTabType.values().size)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LiveSetupBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // page pager
        livePagerAdapter = LivePagerAdapter()
        liveViewPager = binding.liveModeSubViewPager
        liveViewPager.adapter = livePagerAdapter
        // The page index is the enum ordinal, matching the adapter: isGuided true gives 0
        // (GUIDED), false gives 1 (SHOTS); DRILLS is never the starting page.
        liveViewPager.currentItem = (if (vmodel.isGuided) SetupTabType.GUIDED else SetupTabType.SHOTS).ordinal
        // With swiping off, only a tab tap moves the pager, so tab and page cannot drift apart.
        liveViewPager.isUserInputEnabled = false // disable swipe

        // coordinate tabs
        val setupTabs = binding.liveTabs
        // The arguments turn auto-refresh on and smooth scrolling off. Each tab is labelled with
        // the enum name, e.g. "SHOTS". The listener is added after attach, so the tab selected
        // while the tabs are first filled does not write back to vmodel.isGuided.
        TabLayoutMediator(
            setupTabs, liveViewPager, true, false
        ) { tab, position ->
            tab.text = SetupTabType.values()[position].name
            // capture tab view
            helpTabs[position] = tab.view
        }.attach()

        setupTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Only GUIDED sets the flag true; both SHOTS and DRILLS set it false.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // guided-shots follow whether the guided tab is selected
                vmodel.isGuided = tab.position == SetupTabType.GUIDED.ordinal
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        updateUI()
    }

    //region Help

    override val helpProvider: HelpProvider
        get() = binding.liveModeSubViewPager.findCurrentFragment(childFragmentManager) as HelpProvider

    //endregion

    private inner class LivePagerAdapter : FragmentStateAdapter(this@LiveSetupFragment) {
        /**
         * The page count comes from the enum, so pages and tabs stay in step.
         */
        override fun getItemCount(): Int {
            return SetupTabType.values().size
        }

        override fun createFragment(position: Int): Fragment {
            // This `when` covers every enum value, so adding a tab forces a new case; the
            // declaration order sets the page order.
            return when (SetupTabType.values()[position]) {
                SetupTabType.GUIDED -> LiveGuideFragment()
                SetupTabType.SHOTS -> LiveManualFragment()
                SetupTabType.DRILLS -> LiveDrillsFragment()
            }
        }
    }
}
