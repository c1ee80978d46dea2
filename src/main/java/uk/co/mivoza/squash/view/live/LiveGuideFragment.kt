/*
 * Shows the current step of a guided session, namely its title, instructions, remaining time, an
 * optional duration slider and an optional next button, all taken from vmodel.guide.displayData.
 * The slider keeps duration in base units, and the next-button click writes it into the current
 * goal's remainingTime, but only while the slider is visible, before calling
 * vmodel.nextGoalClicked. The help tour starts after layout, and only when guided mode is off in
 * the settings.
 */
package uk.co.mivoza.squash.view.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.LiveGuideFragmentBinding
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.units.Units.MINUTES

class LiveGuideFragment : LiveBaseFragment<LiveGuideFragmentBinding>(), HelpEndpoint {
    override val helpTour = HelpTour.LiveSetupGuided
    /**
     * Duration chosen on the slider, converted from minutes into base units; it matters only while
     * the seek bar is shown.
     */
    private var duration = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LiveGuideFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nextButton.setOnClickListener {
            // The slider's visibility tells whether the current step offers a duration choice, so
            // other steps leave remainingTime untouched.
            if(binding.seekBar.visibility == View.VISIBLE)
                vmodel.guide.currGoal.remainingTime = duration
            vmodel.nextGoalClicked()
        }
        updateUI()
        // While guided mode is on, the help tour is not started here.
        if(!SQUASH.settings.isGuided) {
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                checkHelp()
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?, left: Int, top: Int, right: Int,
                        bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v!!.removeOnLayoutChangeListener(this)
                        checkHelp()
                    }
                })
            }
        }
    }

    override fun updateUI() {
        super.updateUI()

        val guide = vmodel.guide
        val displayData = guide.displayData

        val seek = displayData.seekBarData
        if(seek != null) {
            val slider = binding.seekBar
            slider.visibility = View.VISIBLE
            binding.seekTextView.visibility = View.VISIBLE
            slider.value = seek.initial
            slider.valueFrom = seek.from
            slider.valueTo = seek.to
            duration = MINUTES.toBase(seek.initial)
            binding.seekTextView.text = MINUTES.toPostfixString(duration)
            // Keeps duration and its label in step with every slider move.
            slider.addOnChangeListener { _, value, _ ->
                duration = MINUTES.toBase(value)
                binding.seekTextView.text = MINUTES.toPostfixString(duration)
            }
            // Without a step value, the slider keeps whatever step size it already had.
            seek.step?.let { slider.stepSize = it }
        } else {
            binding.seekBar.visibility = View.GONE
            binding.seekTextView.visibility = View.GONE
        }

        // The button stays hidden unless the step supplies button text.
        binding.nextButton.visibility = View.GONE
        displayData.buttonText?.let {
            binding.nextButton.text = it
            binding.nextButton.visibility = View.VISIBLE
        }

        val remainingTime = guide.currGoal.remainingTime
        binding.textViewTitle.text = displayData.title
        binding.textViewInstructions.text = displayData.info
        // Zero or negative remaining time hides the label instead of showing a non-positive
        // countdown.
        if(remainingTime <= 0.0f) {
            binding.timeLeftTV.visibility = View.GONE
        } else {
            binding.timeLeftTV.visibility = View.VISIBLE
            binding.timeLeftTV.text = "${MINUTES.toPostfixString(remainingTime)} remaining"
        }
    }

    /**
     * A single step covering the whole root view.
     */
    override fun helpSteps(): List<HelpStep> {
        return listOf(
            HelpStep(getString(R.string.LIVE_GUIDED_help_initial),
                binding.root, null, false)
        )
    }
}
