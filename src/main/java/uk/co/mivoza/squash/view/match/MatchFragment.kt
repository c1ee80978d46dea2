/*
 * Shows one match: a card at the top filled from the shared view model's current match, and a
 * ViewPager2 with one tab per TabType whose pages are MatchStatsFragment (fitness or skill, told
 * apart by a MetricGroup argument) or MatchTacticsFragment. updateUI runs once when the view is
 * created and again from the base class each time currMatchLD changes. The tab mediator stores
 * each tab's view in helpTabs so that helpSteps can point at single tabs, and checkHelp waits
 * until the view has been laid out. The compare menu item opens a dialog that sets
 * vmodel.compareTo, but only when the user is signed in.
 */
package uk.co.mivoza.squash.view.match

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.transition.MaterialContainerTransform
import com.skydoves.balloon.ArrowOrientation

import timber.log.Timber

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.MatchFragmentBinding
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.network.FirebaseInterface
import uk.co.mivoza.squash.support.HelpContributor
import uk.co.mivoza.squash.support.HelpProvider
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.findCurrentFragment
import uk.co.mivoza.squash.support.types.MetricGroup
import uk.co.mivoza.squash.support.types.ReferenceMatches
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units

/**
 * This fragment is used to display a [Match]
 * There is a [ViewPager2] with [TabLayout] offering one tab
 * per category of metric (Fitness, Skill and Tactics) and
 * a menu entry which chooses the matches to compare with.
 *
 */
class MatchFragment : MatchBaseFragment<MatchFragmentBinding>(), HelpContributor {
    /**
     * Menu holding action_compare_to, which onOptionsItemSelected handles below.
     */
    override val menuId: Int = R.menu.matches_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Animates the shared element from the view that navigated here into this fragment's
        // layout.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base result is discarded; binding is set here so that the returned root and every
        // later binding call use this layout.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MatchFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Builds the tabs for fitness, skill and tactics
        binding.matchPager.adapter = MatchesPagerAdapter()
        // autoRefresh is true and smoothScroll is false; the lambda runs for each tab and records
        // its view in helpTabs at the same index.
        TabLayoutMediator(
            binding.matchTabs, binding.matchPager, true, false
        ) { tab, i ->
            val tabType = TabType.tabs[i]
            tab.text = tabType.name
            tab.setIcon(tabType.icon)
            helpTabs[i] = tab.view
        }.attach()

        // Fills the card straight away rather than waiting for the observer set up in the base
        // class.
        updateUI()

        // For help to work we need the layout to be finished
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            checkHelp()
        } else {
            view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
        }
    }

    /*
        Give access to the individual tabs so they can participate in help
     */
    private val helpTabs = arrayOfNulls<View>(TabType.tabs.size)

    /**
     * Falls back to the whole tab bar when a tab's view has not been recorded yet, so a help step
     * always has an anchor.
     */
    private fun helpStepsTabView(index: Int): View {
        return helpTabs[index] ?: binding.matchTabs
    }

    /**
     * Only the date, opponent, score and match type are shown; every optional section of the
     * shared card layout is hidden.
     */
    private fun updateCardUI(match: Match) {
        // Update the match properties on the card
        binding.topCard.apply {

            dateTimeMtv.text = Units.getFormattedDateAndTime(match.playedAt)
            // INVISIBLE rather than GONE keeps the space the icon would take, so the card layout
            // does not shift.
            moreIv.visibility = View.INVISIBLE

            titleMtv.text = match.notes.opponent

            scoreMtv.apply {
                match.notes.result.apply {
                    // The result supplies both the chip's tint and its text.
                    backgroundTintList = colorList
                    text = toString()
                }
            }

            matchTypeMtv.apply {
                match.notes.matchType.apply {
                    text = getName(NameLength.SHORT)
                    backgroundTintList = ColorStateList.valueOf(color)
                }
            }

            syncingLayout.visibility = View.GONE
            dataLayout.visibility = View.GONE
            noDataMtv.visibility = View.GONE

            commentsMtv.visibility = View.GONE
            locnLayout.visibility = View.GONE
            eventLayout.visibility = View.GONE
            awardsLayout.visibility = View.GONE
        }
    }

    override fun updateUI()  {
        super.updateUI()
        updateCardUI(vmodel.currMatch)
    }

    /**
     * Owned by this fragment, so the pages are child fragments, which is where helpProvider looks
     * for them.
     */
    private inner class MatchesPagerAdapter : FragmentStateAdapter(this@MatchFragment) {
        override fun getItemCount(): Int = TabType.tabs.size

        override fun createFragment(position: Int): Fragment {
            val tabType = TabType.values()[position]
            return when (tabType) {
                // Fitness and skill both use MatchStatsFragment with their metric group
                TabType.FITNESS -> {
                    val action=
                        MatchFragmentDirections.actionMatchFragmentToMatchStatsFragment(MetricGroup.FITNESS)
                    // Uses the arguments from the generated directions so the page reads its
                    // metric group as if it had been navigated to.
                    MatchStatsFragment().apply { arguments = action.arguments }
                }
                TabType.SKILL -> {
                    val action=
                        MatchFragmentDirections.actionMatchFragmentToMatchStatsFragment(MetricGroup.SKILL)
                    MatchStatsFragment().apply { arguments = action.arguments }
                }
                TabType.TACTICS -> MatchTacticsFragment()
            }
        }
    }

    // Controls how match compared to other matches
    private fun showCompareDialog () {
        val items = listOf(R.string.MENU_compare_mine,
            R.string.MENU_compare_all).map{this.getString(it)}.toTypedArray()
        // Index 0 is MINE; any other value maps to position 1, which is OTHERS.
        val checkedItem = if (vmodel.compareTo==ReferenceMatches.MINE) 0 else 1

        AlertDialog.Builder(requireActivity()).apply {
            setTitle(R.string.MENU_compare_to)
            setSingleChoiceItems(items, checkedItem) { dialog, which ->
                Timber.d("onCreateDialog dialog=${dialog}, which=${which}")
                // Choosing an item sets compareTo and closes the dialog at once, with no confirm
                // button.
                vmodel.compareTo = if (which==0) ReferenceMatches.MINE else ReferenceMatches.OTHERS
                dialog.dismiss()
            }
            show()
        }
    }

    /*
        Only enable comparison options online
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_compare_to -> {
                // The event counts as handled whether the dialog or the offline alert is shown.
                when (FirebaseInterface.isSignedIn()){
                    true -> showCompareDialog()
                    false -> {
                        alertOkay(getString(R.string.MATCH_compare_off_line))
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /*
        The tab fragments all participate in showing help in different ways
     */
    override val helpProvider: HelpProvider
        get() {
            // The `as` cast throws if the current page does not implement HelpProvider, so every
            // tab fragment has to implement it.
            return binding.matchPager.findCurrentFragment(childFragmentManager) as HelpProvider
        }

    // Each help step explains what the user should do next
    override fun helpSteps(): List<HelpStep> {
        // Can be null when the menu item has no view in the toolbar; the last step then points at
        // the toolbar instead.
        val statsMenuItem =
            toolbarView.findViewById<View>(R.id.action_compare_to)

        // Steps run from the toolbar to the card, then fitness, skill and tactics in tab order,
        // and end at the compare menu item.
        return listOf(
            HelpStep(
                getString(R.string.MATCH_STATS_help_initial),
                toolbarView,
                ArrowOrientation.TOP,
                false
            ),
            HelpStep(
                getString(R.string.MATCH_STATS_help_card),
                binding.topCard.root
            ),
            HelpStep(
                getString(R.string.MATCH_STATS_help_fitness),
                helpStepsTabView(TabType.FITNESS.ordinal)
            ),
            HelpStep(
                getString(R.string.MATCH_STATS_help_skill),
                helpStepsTabView(TabType.SKILL.ordinal)
            ),
            HelpStep(
                getString(R.string.MATCH_STATS_help_tactics),
                helpStepsTabView(TabType.TACTICS.ordinal)
            ),
            HelpStep(
                getString(R.string.MATCH_STATS_help_compare),
                statsMenuItem ?: toolbarView
            )
        )
    }
}
