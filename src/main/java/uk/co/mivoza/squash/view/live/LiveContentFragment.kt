/*
 * Runs the live shot-set screen: a tab strip bound to a ViewPager2 with swiping turned off, stat
 * fields, and action buttons, all driven by the shared vmodel. onViewCreated wires the pager, tab
 * mediator, tab listener and buttons in that order. It then calls updateUI to fill the stats and
 * set which buttons are enabled, and finally starts help once the view has been laid out. For
 * help, this fragment supplies its own steps and forwards helpProvider to whichever pager page is
 * currently shown.
 */
package uk.co.mivoza.squash.view.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.skydoves.balloon.ArrowOrientation

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.LiveContentBinding
import uk.co.mivoza.squash.support.HelpContributor
import uk.co.mivoza.squash.support.HelpProvider
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.findCurrentFragment
import uk.co.mivoza.squash.support.units.NameLength

class LiveContentFragment : LiveBaseFragment<LiveContentBinding>(), HelpContributor {

    override val menuId: Int? = R.menu.live_menu

    /**
     * Holds one slot per enum value and is filled with each tab's view as the mediator configures
     * it. Because it is sized by the whole enum, any slots past tabMap's length stay null.
     */
    private val helpTabs = arrayOfNulls<View>(ContentTabType.values().size)

    /**
     * Chosen once, on first access, from whether the set is live. A later change to isShotSetLive
     * does not switch this instance between the variable and fixed tab lists.
     */
    private val tabMap: List<ContentTabType> by lazy {
        if (vmodel.isShotSetLive) ContentTabType.varTabMap else ContentTabType.fixedTabMap
    }

    private lateinit var livePagerAdapter: LivePagerAdapter
    private lateinit var liveViewPager: ViewPager2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = LiveContentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        livePagerAdapter = LivePagerAdapter()
        liveViewPager = binding.liveModeSubViewPager
        liveViewPager.adapter = livePagerAdapter
        // Restores the tab saved in vmodel. This is set before the mediator attaches, so attaching
        // selects the matching tab.
        liveViewPager.setCurrentItem(vmodel.selectedTabPosition)
        // Pages change only through tab taps, not by swiping.
        liveViewPager.isUserInputEnabled = false

        // With autoRefresh, the tabs are rebuilt when the adapter's data changes; with
        // smoothScroll off, a tab tap jumps straight to its page.
        TabLayoutMediator(
                binding.liveTabs, liveViewPager,
                /* autoRefresh */ true,
                /* smoothScroll */ false,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                    tabMap[position].run {
                        tab.setIcon(icon)
                        tab.text = name
                    }
                    helpTabs[position] = tab.view
                }
        ).attach()

        binding.liveTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Saves the selection so that a recreated view reopens the same tab through
                // setCurrentItem above.
                vmodel.selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.doneButton.setOnClickListener {
            vmodel.shotSetDone()
        }

        binding.deleteButton.setOnClickListener {
            vmodel.deleteShot()
        }

        binding.targetButton.setOnClickListener {
            // When custom data exists, the target is replaced only after the user confirms a
            // message naming shotClass. Otherwise it is set at once and a toast confirms the save.
            when {
                vmodel.isCustomDataPresent -> {
                    alertConfirm(getString(R.string.LIVE_set_target_conf, vmodel.shotClass.toString())) {
                        vmodel.setTarget()
                    }
                }

                else -> {
                    vmodel.setTarget()
                    Toast.makeText(requireContext(), getString(R.string.LIVE_set_target_saved), Toast.LENGTH_SHORT).show()
                }

            }
        }

        binding.videoButton.setOnClickListener {
            navigate(R.id.action_liveContentFragment_to_liveVideoFragment)
        }

        binding.infoButton.setOnClickListener {
            navigate(R.id.action_liveContentFragment_to_swingFragment)
        }

        updateUI()

        // Help balloons need measured views to anchor to. If layout is already done, help runs
        // now; otherwise it waits for the first layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            checkHelp()
        }
        else {
            // show help once the first layout pass has completed
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                ) {
                    // Removed before calling checkHelp, so help is triggered on one layout change
                    // only.
                    view.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
        }
    }

    override fun updateUI() {
        super.updateUI()

        // Looks up a raw resource named by videoFilename. getIdentifier returns 0 when no resource
        // matches, and a null activity also yields 0; either case disables the video button.
        val videoId = activity?.resources?.getIdentifier(vmodel.videoFilename, "raw", activity?.packageName) ?: 0
        binding.videoButton.isEnabled = videoId != 0

        // Done and delete need a live set that has shots, while target needs shots only, so target
        // stays usable on a finished set.
        binding.doneButton.isEnabled = vmodel.isShotSetLive && vmodel.hasShots
        binding.deleteButton.isEnabled = vmodel.isShotSetLive && vmodel.hasShots
        binding.targetButton.isEnabled = vmodel.hasShots

        vmodel.shotSet.let { shotSet ->
            if (shotSet.hasShots) {
                binding.liveModeNumShots.text = Metric.NUM_SHOTS.toString(shotSet.numShots)

                // A live set shows its latest rating and a finished set shows its overall rating.
                // A null rating, or a null formatted string, both display "-".
                val rating = if (vmodel.isShotSetLive) shotSet.getLatestRating()  else shotSet.rating()

                binding.liveModeAcc.text = if (rating != null) Metric.RATING.toString(rating, NameLength.SHORT) ?: "-" else "-"
                binding.liveModeCon.text = Metric.CONSISTENCY.toString(shotSet.con, NameLength.SHORT)
            }
            else {
                binding.liveModeAcc.text = "-"
                binding.liveModeCon.text = "-"
                binding.liveModeNumShots.text = "0"
            }
        }
    }

    /**
     * Help is delegated to the page showing now, found in childFragmentManager because the pager
     * adapter is owned by this fragment. Every page createFragment returns must implement
     * HelpProvider, or this cast throws.
     */
    override val helpProvider: HelpProvider get() {
        val fragment = binding.liveModeSubViewPager.findCurrentFragment(childFragmentManager)
        return fragment as HelpProvider
    }

    /**
     * Each message is anchored to a view in this layout. The first step points at the toolbar with
     * its arrow at the top and a false final argument.
     */
    override fun helpSteps(): List<HelpStep> {
        return listOf(
                HelpStep(getString(R.string.LIVE_CONTENT_help_initial), toolbarView, ArrowOrientation.TOP, false),
                HelpStep(getString(R.string.LIVE_CONTENT_help_stats), binding.dataLayout),
                HelpStep(getString(R.string.LIVE_CONTENT_help_number), binding.numShotsLayout),
                HelpStep(getString(R.string.LIVE_CONTENT_help_rating), binding.ratingLayout),
                HelpStep(getString(R.string.LIVE_CONTENT_help_consistency), binding.consistencyLayout),
                HelpStep(getString(R.string.LIVE_CONTENT_help_video), binding.videoButton),
                HelpStep(getString(R.string.LIVE_CONTENT_help_info), binding.infoButton),
                HelpStep(getString(R.string.LIVE_CONTENT_help_done), binding.doneButton),
                HelpStep(getString(R.string.LIVE_CONTENT_help_target), binding.targetButton),
                HelpStep(getString(R.string.LIVE_CONTENT_help_delete), binding.deleteButton)
        )
    }

    private inner class LivePagerAdapter : FragmentStateAdapter(this@LiveContentFragment) {

        /**
         * The page count follows tabMap, so a live set and a finished set can show different
         * numbers of tabs.
         */
        override fun getItemCount(): Int = tabMap.size

        override fun createFragment(position: Int): Fragment {
            // This when has no else branch, so adding a ContentTabType value needs a new branch
            // here.
            return when (tabMap[position]) {
                ContentTabType.SETUP -> LiveSetupFragment()
                ContentTabType.RADAR -> LiveRadarFragment()
                ContentTabType.GRAPH -> LiveGraphFragment()
                ContentTabType.VALUE -> LiveNumberFragment()
                ContentTabType.NOTES -> LiveNotesFragment()
            }
        }
    }
}
