/*
 * Shows the latest value of the chosen swing metric in large text, next to the target's median for
 * the same metric, with a drop-down to change the metric. onCreateView inflates the binding.
 * onViewCreated wires the drop-down through the base class, fills the fields with updateUI, and
 * starts the help tour once the view has a layout. The help steps each point at one of these
 * views, so the tour walks the user through them in turn.
 */
package uk.co.mivoza.squash.view.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.LiveNumberFragmentBinding
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.units.NameLength

class LiveNumberFragment : LiveSwingFragment<LiveNumberFragmentBinding>(), HelpEndpoint {

    override val helpTour = HelpTour.LiveNumber

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must be assigned here, because onViewCreated and updateUI read it.
        binding = LiveNumberFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before updateUI, because LiveSwingFragment.updateUI reads the spinner
        // field that this call sets; calling updateUI first would throw on an uninitialised
        // lateinit.
        setUpSwingControls(binding.root, R.id.liveModeNumSwingFactorSpinner)
        updateUI() // show current values

        // Help steps highlight views, so help runs at once only if the view already has a layout
        // and no pending request; otherwise it waits for the next layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested)
            checkHelp() // invoke help when view laid out
        else
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself, so help is checked once rather than on every
                    // later layout change.
                    v.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
    }

    override fun updateUI() {
        super.updateUI()
        val metric = vmodel.swingStat
        binding.liveModeBigNumberUnitTextView.text = metric.getUnitName(NameLength.LONG)
        val shotSet = vmodel.shotSet

        // With no shots there is no latest value to read, so a dash is shown instead.
        if (shotSet.hasShots)
            binding.liveModeBigNumberTextView.text =
                metric.toString(shotSet.getLatestValue(metric))
        else
            binding.liveModeBigNumberTextView.text = "-"

        // A null target also shows a dash; otherwise the target's median is formatted by the same
        // metric as the user's number.
        binding.liveModeBigTargetTextView.text =
            vmodel.target?.let { metric.toString(it.getMedian(metric)) } ?: "-"
    }

    //region Help

    override fun helpSteps(): List<HelpStep> =
        listOf(
            HelpStep(
                getString(R.string.LIVE_NUMBER_help_initial),
                binding.root, null, false
            ),
            HelpStep(
                getString(R.string.LIVE_NUMBER_help_yours),
                binding.liveModeBigNumberTextView
            ),
            HelpStep(
                getString(R.string.LIVE_NUMBER_help_target),
                binding.liveModeBigTargetTextView
            ),
            HelpStep(
                getString(R.string.LIVE_NUMBER_help_stat),
                binding.liveModeNumSwingFactorSpinner
            )
        )

    //endregion
}
