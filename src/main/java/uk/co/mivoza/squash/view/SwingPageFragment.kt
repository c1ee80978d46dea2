/*
 * Shows one swing statistic page. The fragment takes the position argument from navigation and
 * builds a SwingPageViewModel from the shot set held by the LiveViewModel scoped to live_graph.
 * onViewCreated fills the static text once. The radar button toggles radar membership through the
 * view model and reports the result in a toast. updateUI refreshes the radar icon each time
 * modelChanged fires, and once directly after setup.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels

import timber.log.Timber

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.SwingPageFragmentBinding
import uk.co.mivoza.squash.viewModel.LiveViewModel
import uk.co.mivoza.squash.viewModel.SwingPageViewModel
import uk.co.mivoza.squash.viewModel.SwingPageViewModelFactory

class SwingPageFragment : BaseFragment<SwingPageFragmentBinding>() {

    private val args: SwingPageFragmentArgs by navArgs()

    private val vmodel: SwingPageViewModel by viewModels {
        // Scoping to live_graph means every destination in that graph shares this LiveViewModel
        // and so the same shotSet. The lambda runs only when vmodel is first created.
        val liveModel: LiveViewModel by navGraphViewModels(R.id.live_graph)

        // the factory configures the view model passing in the shotSet (the model) and
        // the position argument
        // viewModels kicks in the factory as appropriate
        SwingPageViewModelFactory(liveModel.shotSet, args.position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must be set here, before onViewCreated and updateUI read from it.
        binding = SwingPageFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // set static variables
        binding.textViewSwingStat.text = vmodel.title
        // Fills the SWING_value string resource with actual, target and units, in that order.
        binding.textViewFactorValue.text = getString(R.string.SWING_value, vmodel.actual, vmodel.target, vmodel.units)
        binding.descriptionTextView.text = vmodel.description

        // only set if not empty
        val fix = vmodel.fix
        // INVISIBLE rather than GONE, so the hidden header and text still keep their space in the
        // layout.
        if (fix.isEmpty()) {
            binding.fixHeaderTextView.visibility = View.INVISIBLE
            binding.fixTextView.visibility = View.INVISIBLE
        } else {
            binding.fixTextView.text = fix
        }

        // radar on/off
        binding.inRadarButton.setOnClickListener {
            // When already in the radar, the Boolean from removeFromRadar picks the message: true
            // gives SWING_radar_off and false gives SWING_radar_min. Adding always reports
            // SWING_radar_on.
            val messageId = if (vmodel.inRadar) {
                if (vmodel.removeFromRadar()) R.string.SWING_radar_off else R.string.SWING_radar_min
            } else {
                vmodel.addToRadar()
                R.string.SWING_radar_on
            }

            // tell the user what happened
            Toast.makeText(activity, getString(messageId), Toast.LENGTH_SHORT).show()
        }

        // go see phase information
        binding.phaseButton.setOnClickListener {
            navigate(SwingFragmentDirections.actionSwingFragmentToPhaseFragment(vmodel.phasePosition), navOptions)
        }

        // subscribing to change events
        vmodel.modelChanged.observe(viewLifecycleOwner) {
            // The click handler never changes the icon itself; the icon only follows the view
            // model through this observer, which is bound to the view's lifecycle.
            updateUI()
        }

        // force a UI update ..
        updateUI()
    }

    // dynamic UI updates
    override fun updateUI() {
        super.updateUI()
        Timber.d("updateUI for $this")
        val iconId = if (vmodel.inRadar) R.drawable.radar_on else R.drawable.radar_off
        binding.inRadarButton.icon = ResourcesCompat.getDrawable(resources, iconId, null)
    }

}
