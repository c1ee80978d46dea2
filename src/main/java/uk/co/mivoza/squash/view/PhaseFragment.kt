/*
 * Pages through the swing phases in a ViewPager2, with one PhasePageFragment per SwingPhase value.
 * Paging starts from the navigation argument startPosition, and tab dots are tied to the pager. A
 * single shared video view plays the current phase's raw resource clip, looped at that phase's
 * speed. updateUI reloads the clip each time a page is selected. currPosition is the state shared
 * by the page callback and updateUI, and it indexes SwingPhase.values().
 */
package uk.co.mivoza.squash.view

import android.media.PlaybackParams
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.PhaseFragmentBinding
import uk.co.mivoza.squash.support.domain.SwingPhase
import androidx.viewpager2.widget.ViewPager2

class PhaseFragment : BaseFragment<PhaseFragmentBinding>() {

    override val menuId: Int = R.menu.default_menu
    private val args by navArgs<PhaseFragmentArgs>()

    /**
     * Index into SwingPhase.values(); a value outside 0 until the enum size makes updateUI throw.
     */
    private var currPosition: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PhaseFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currPosition = args.startPosition

        val adapter = PhasePagerAdapter()

        binding.phaseViewPager.apply {
            this.adapter = adapter
            // false jumps straight to the start page without a smooth scroll.
            setCurrentItem(currPosition, false)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currPosition = position
                    updateUI()
                }
            })
        }

        // The empty configure block leaves the tabs without text or icons, so they act only as
        // position dots.
        TabLayoutMediator(binding.tabDots, binding.phaseViewPager) { _, _ -> }.attach()

        val videoView = binding.videoView
        // Losing focus stops the clip; updateUI requests focus again after loading a new one.
        videoView.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) videoView.stopPlayback()
        }

        updateUI()
    }

    override fun updateUI() {
        super.updateUI()

        Timber.d("updateUI for $this")

        // For example, currPosition 2 selects the third declared SwingPhase.
        val phase : SwingPhase = SwingPhase.values()[currPosition]

        val videoView = binding.videoView
        // The listener is set before setVideoPath so it applies to the clip about to load. It
        // captures this phase's speed and loops the clip.
        videoView.setOnPreparedListener { mp ->
            Timber.d("onPreparedListener for $this")
            mp.apply {
                playbackParams = PlaybackParams().setSpeed(phase.speed)
                isLooping = true
            }
        }
        videoView.setVideoPath("android.resource://${activity?.packageName}/raw/${phase.filename}")
        videoView.requestFocus()
    }

    private inner class PhasePagerAdapter() :
        FragmentStateAdapter(this@PhaseFragment) {

        /**
         * Arguments come from the navigation directions, so each page receives its position under
         * the "position" key.
         */
        override fun createFragment(position: Int): Fragment {
            val direction = PhaseFragmentDirections.actionPhaseFragmentToPhasePageFragment(position)
            return PhasePageFragment().also { fragment -> fragment.arguments = direction.arguments }
        }

        override fun getItemCount(): Int {
            // The count equals the enum size, so pager positions line up one-to-one with
            // SwingPhase indices.
            return SwingPhase.values().size
        }
    }
}
