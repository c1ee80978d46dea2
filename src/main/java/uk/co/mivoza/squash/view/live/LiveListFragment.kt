/*
 * Lists a practice with its summary card on top, its sets and groups below, and a play button. Two
 * models work together. vmodel, from the base class, holds the practice and the selected set.
 * listModel, built by the inner factory from vmodel.practice, holds which items are expanded. A
 * tap on a set selects it in vmodel before navigating to its content. A tap on an item with
 * sub-items swaps its expansion in listModel and rebinds the adapter. Once the view is laid out,
 * the help tour is checked.
 */
package uk.co.mivoza.squash.view.live

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.transition.MaterialContainerTransform
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.adapter.LiveListAdapter
import uk.co.mivoza.squash.adapter.PracticeItemClickListener
import uk.co.mivoza.squash.databinding.LiveListBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.practice.PracticeItem
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.goneElseVisibleIf
import uk.co.mivoza.squash.support.setTextVisible
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units
import uk.co.mivoza.squash.viewModel.LiveListViewModel

/**
 * The start of the live graph: the practice card, then its sets and groups. A group expands or
 * contracts on a tap, a set opens on a tap, and "play" opens the live set.
 */
class LiveListFragment : LiveBaseFragment<LiveListBinding>(), HelpEndpoint {

    override val menuId: Int? = R.menu.live_menu
    override val helpTour = HelpTour.LiveList

    /**
     * Built by the inner factory on first use, so vmodel must already be usable when onViewCreated
     * first reads listModel.
     */
    private val listModel: LiveListViewModel by viewModels { LiveListViewModelFactory() }

    private lateinit var adapter: LiveListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The practice card enters with a container transform. updateUI gives the top card the
        // matching transition name.
        sharedElementEnterTransition = MaterialContainerTransform()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LiveListBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Computes the rows from the current expansion before the adapter that is handed listModel
        // is created.
        listModel.listItems()
        adapter = LiveListAdapter(listModel, object : PracticeItemClickListener {
            override fun onItemClick(view: View, item: PracticeItem) {
                // Sets open their content. Other items react only when they have sub-items, so a
                // tap on an empty group does nothing.
                if (item is RatedShotSet) {
                    // Selecting first makes vmodel.shotSet return this set on the content screen
                    // instead of the live set.
                    vmodel.selectShotSet(item)
                    navigate(LiveListFragmentDirections.actionLivePracticesFragmentToLiveContentFragment(item.title))
                } else if (item.subItems.isNotEmpty()) {
                    // The swap changes only listModel. The rebind that follows is what brings the
                    // shown list up to date.
                    listModel.swapExpansion(item)
                    adapter.rebind()
                }
            }
        })
        binding.listRecyclerView.adapter = adapter

        binding.playActionButton.setOnClickListener {
            // Clearing the selection makes vmodel.shotSet the live set, whose title is passed on.
            vmodel.selectShotSet(null)
            navigate(LiveListFragmentDirections.actionLivePracticesFragmentToLiveContentFragment(vmodel.shotSet.title))
        }

        // Runs only after the adapter is assigned, because updateUI ends by rebinding it.
        updateUI()

        // The help steps point at views, so the tour is checked only once the view has been laid
        // out. Otherwise the check waits for the first layout change.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) checkHelp()
        else view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removed first, so the check runs once and not on every later layout.
                view.removeOnLayoutChangeListener(this)
                checkHelp()
            }
        })
    }

    override fun updateUI() {
        super.updateUI()
        val practice = vmodel.practice

        binding.topCard.apply {
            practiceMcv.transitionName = getString(R.string.TRANS_practice_card)
            moreIv.visibility = View.INVISIBLE
            dateTimeMtv.text = Units.getFormattedDateAndTime(practice.playedAt)
            durMtv.text = Metric.TIME_ON_COURT.toString(practice.courtTime, NameLength.NONE)
            titleMtv.text = practice.notes.title
            shotsMtv.text = Metric.SHOTS_PRACTICED.toString(practice.numShots)
            val rating = practice.ratingChange()
            ratingMtv.text = Metric.RATING.toString(rating)
            // A rating change of 0 or more tints green, and a negative one red. For example, 0.0
            // is green and -0.5 is red.
            ratingIv.backgroundTintList = ColorStateList.valueOf(
                APP.applicationContext.getColor(if (rating >= 0f) R.color.green else R.color.red)
            )
            commentsMtv.setTextVisible(practice.notes.comments)
            locnLayout.setTextVisible(practice.notes.location, locnMtv)
            eventLayout.setTextVisible(practice.notes.event, eventMtv)
        }

        binding.playActionButton.visibility = goneElseVisibleIf(vmodel.isPracticeLive)
        adapter.rebind()
    }

    /**
     * The play step goes through addHelpIfVisible, so it depends on the button's visibility, which
     * updateUI sets from vmodel.isPracticeLive.
     */
    override fun helpSteps(): List<HelpStep> {
        return mutableListOf(
            HelpStep(getString(R.string.LIVE_LIST_help_initial), binding.root, null, false),
            HelpStep(getString(R.string.LIVE_LIST_help_card), binding.topCard.root),
            HelpStep(getString(R.string.LIVE_LIST_help_list), binding.listRecyclerView)
        ).also { it.addHelpIfVisible(HelpStep(getString(R.string.LIVE_LIST_help_play), binding.playActionButton)) }
    }

    /**
     * Hands vmodel.practice to the list model. A request for any other class throws
     * IllegalArgumentException.
     */
    inner class LiveListViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(LiveListViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return LiveListViewModel(vmodel.practice) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
