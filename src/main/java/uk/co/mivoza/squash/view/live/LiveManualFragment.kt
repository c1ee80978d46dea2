/*
 * Lets the user set up a live session by hand: a button toggles the hand, a dropdown picks a shot
 * type from ShotType.LIVE_TYPES, and a checkbox toggles feeds. Each control writes to the shared
 * view model and then calls updateUIAll, which redraws all three controls from vmodel.shotClass
 * and vmodel.hasFeeds. The controls therefore show the model's state, not just their own last
 * input. Model events cause a redraw only when they are GOAL. When guided mode is on, the help
 * tour is checked once the view has been laid out.
 */
package uk.co.mivoza.squash.view.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.view.ViewCompat
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.LiveManualBinding
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.ArrayAdapterNoFilter
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.types.ShotType
import uk.co.mivoza.squash.viewModel.LiveModelEvent

class LiveManualFragment : LiveBaseFragment<LiveManualBinding>(), HelpEndpoint {
  override val helpTour = HelpTour.LiveSetupManual

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = LiveManualBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.apply {
      liveModeHand.setOnClickListener {
        vmodel.swapHand()
        liveModeHand.text = vmodel.shotClass.hand.toString()
        updateUIAll()
      }
      liveModeShotTypeSpinner.apply {
        // The adapter holds ShotType.LIVE_TYPES in list order, so the position passed to the click
        // listener indexes straight back into that same list.
        val shotAdapter = ArrayAdapterNoFilter(requireContext(), R.layout.app_spinner, ShotType.LIVE_TYPES.toList())
        setAdapter(shotAdapter)
        // Passing false skips the view's filtering, so setting the text does not narrow the list
        // or open the dropdown.
        setText(vmodel.shotClass.shotType.toString(), false)
        onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
          Timber.d("liveModeShotTypeSpinner shotAdapter has ${shotAdapter.count} objects")
          vmodel.setType(ShotType.LIVE_TYPES[position])
          updateUIAll()
        }
      }
      feedsCheckBox.setOnClickListener {
        vmodel.swapFeeds()
        updateUIAll()
      }
    }
    // Initial sync, so the controls show the model's current state before any user input.
    updateUIAll()
    if (SQUASH.settings.isGuided) {
      // Help needs the views measured, so wait for the first layout if necessary
      if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        checkHelp()
      } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            view: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
          ) {
            // The listener removes itself first, so help is checked on the first layout pass only
            // and not on each later relayout.
            view.removeOnLayoutChangeListener(this)
            checkHelp()
          }
        })
      }
    }
  }

  override fun updateUI(event: LiveModelEvent?) {
    // Only a GOAL event causes a redraw. All other events, and null, leave the controls unchanged.
    if (event == LiveModelEvent.GOAL) updateUIAll()
  }

  private fun updateUIAll() {
    vmodel.shotClass.apply {
      binding.liveModeHand.text = hand.toString()
      binding.liveModeShotTypeSpinner.setText(shotType.toString(), false)
    }
    binding.feedsCheckBox.isChecked = vmodel.hasFeeds
  }

  override fun helpSteps(): List<HelpStep> {
    // The opening step targets the whole root and passes null and false explicitly. The next three
    // steps point at the hand button, the shot frame and the feeds checkbox in turn.
    return listOf(
      HelpStep(getString(R.string.LIVE_MANUAL_help_initial), binding.root, null, false),
      HelpStep(getString(R.string.LIVE_MANUAL_help_hand), binding.liveModeHand),
      HelpStep(getString(R.string.LIVE_MANUAL_help_shot), binding.frameLayoutShots),
      HelpStep(getString(R.string.LIVE_MANUAL_help_feed), binding.feedsCheckBox)
    )
  }
}
