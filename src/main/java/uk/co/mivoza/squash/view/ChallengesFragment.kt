/*
 * Shows a table of challenge progress rows for either the current or the previous challenge entry,
 * chosen by a two-tab strip. onViewCreated starts periodic repository updates, wires the tab
 * listener, selects the second tab, then runs checkHelp once the view has been laid out. The
 * challenges field is set only by the tab listener, so updateUI and helpSteps rely on a tab
 * selection having already fired. updateUI clears the table and rebuilds one row per metric
 * through addRowToTable, keeping two row bindings that helpSteps anchors its steps to.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout
import com.skydoves.balloon.ArrowOrientation
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.ChallengesFragmentBinding
import uk.co.mivoza.squash.databinding.ChallengesTableRowBinding
import uk.co.mivoza.squash.model.Challenges
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.goneElseVisibleIf
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.visibleIf

class ChallengesFragment: BaseFragment<ChallengesFragmentBinding>(), HelpEndpoint {
    
    override val menuId: Int? =  R.menu.default_menu

    private val challengesRepository = SQUASH.challengesRepository
    private val challengesList = challengesRepository.challengesList

    private lateinit var challenges: Challenges

    private lateinit var helpBinding: ChallengesTableRowBinding
    private lateinit var helpMonthBinding: ChallengesTableRowBinding

    /**
     * Element 0 is read as the current entry; reading it throws if the list is empty.
     */
    private val curr get() = challengesList[0]
    /**
     * Element 1 is the previous entry, or null when the list holds only one.
     */
    private val prev get() = if (challengesList.size > 1) challengesList[1] else null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ChallengesFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        challengesRepository.updatePeriodically()
        
        binding.challengesTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab position 0 shows the previous entry, falling back to the current one when
                // there is none; any other position, or a null tab, shows the current entry.
                challenges = if (tab?.position == 0) prev ?: curr else curr
                updateUI() 
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        binding.challengesTabs.run {
            // INVISIBLE hides the tabs but keeps their space, and selecting tab 1 below still sets
            // challenges to the current entry.
            if (prev == null) visibility = View.INVISIBLE
            selectTab(getTabAt(1))
        }
        
        // Help needs the views to be laid out so it can anchor to them
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            checkHelp()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removing the listener first means checkHelp runs for the first layout pass
                    // only.
                    view.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
        }
    }
    
    private fun addRowToTable(metric: Metric, achieved: Float, target: Float, elapsedRate: Float, addSeparator: Boolean, visibility: Int = View.VISIBLE): ChallengesTableRowBinding {
        ChallengesTableRowBinding.inflate(
            layoutInflater,
            binding.challengesTable,
            false
        ).apply {
            challengeRowTitleTextView.text = metric.title
            challengeRowUnitsTextView.text = metric.getUnitName(NameLength.MED)
            challengeRowValueTextView.text = "${metric.toString(achieved)}/${metric.toString(target)}"
            // Coloring compares progress with time elapsed: with elapsedRate 0.4 and target 10,
            // achieved 1 gives 0.1 < 0.2 (red), 5 gives 0.5 > 0.4 (green), and 3 gives 0.3
            // (yellow). A zero target makes this Float division yield Infinity (green) or NaN,
            // which fails both tests (yellow).
            val proportion = achieved / target
            when {
                proportion < 0.5 * elapsedRate -> challengeRowProgressBar.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.rounded_progress_bar_red, null)
                proportion > 1.0 * elapsedRate -> challengeRowProgressBar.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.rounded_progress_bar_green, null)
                else -> challengeRowProgressBar.progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.rounded_progress_bar_yellow, null)
            }
            // The progress value is a percentage of the target, so a proportion of 0.5 gives 50; a
            // value over 1 goes past 100.
            challengeRowProgressBar.progress = (100 * proportion).toInt()
            challengeRowSeparator.visibility = goneElseVisibleIf(addSeparator)
            root.visibility = visibility
            binding.challengesTable.addView(root)
            // Returning the binding lets updateUI keep particular rows as help anchors.
            return this
        }
    }
    
    override fun updateUI() {
        super.updateUI()
        
        val achieved = challenges.achieved
        val target = challenges.target
        // The fraction of the period already gone sets the expected pace for every row.
        val elapsedRate = challenges.elapsedTime / challenges.targetTime
        // Clearing first stops rows from piling up each time a tab is selected.
        binding.challengesTable.removeAllViews()
        // The month row is still built for the previous entry, only hidden, so helpMonthBinding is
        // always assigned before helpSteps reads it.
        helpMonthBinding = addRowToTable(Metric.MONTH_ELAPSED, challenges.elapsedTime, challenges.targetTime, elapsedRate, true, visibleIf(challenges == curr))
        addRowToTable(Metric.TIME_ON_COURT, achieved.timeOnCourt, target.timeOnCourt, elapsedRate, false)
        helpBinding = addRowToTable(Metric.LONGEST_RALLY_TIME, achieved.longestRallyByTime, target.longestRallyByTime, elapsedRate, false)
        addRowToTable(Metric.SHOTS_PRACTICED, achieved.shotsPracticed, target.shotsPracticed, elapsedRate, false)
        addRowToTable(Metric.RALLY_QUALITY, achieved.rallyQuality, target.rallyQuality, elapsedRate, false)
        addRowToTable(Metric.EFFORT_LEVEL, achieved.effortLevel, target.effortLevel, elapsedRate, false)
        addRowToTable(Metric.ENERGY_USED, achieved.energyUsed, target.energyUsed, elapsedRate, false)
    }

    override val helpTour: HelpTour = HelpTour.Challenges
    /**
     * Steps anchor to the rows created by the latest updateUI and are shown in list order.
     */
    override fun helpSteps() = listOf<HelpStep>(
        HelpStep(
            getString(R.string.CHALLENGES_help_initial),
            toolbarView,
            ArrowOrientation.TOP,
            false
        ),
        HelpStep(getString(R.string.CHALLENGES_help_month), helpMonthBinding.root),
        HelpStep(getString(R.string.CHALLENGES_help_title), helpBinding.challengeRowTitleTextView),
        HelpStep(getString(R.string.CHALLENGES_help_progress), helpBinding.challengeRowProgressBar),
        HelpStep(getString(R.string.CHALLENGES_help_value), helpBinding.challengeRowValueTextView),
        HelpStep(getString(R.string.CHALLENGES_help_tabs), binding.challengesTabs),
    )
}
