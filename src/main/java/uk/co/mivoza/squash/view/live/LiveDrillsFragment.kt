/*
 * Minimal live-mode page that inflates its binding and adds nothing beyond LiveBaseFragment.
 */
package uk.co.mivoza.squash.view.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import uk.co.mivoza.squash.databinding.LiveDrillsFragmentBinding

class LiveDrillsFragment : LiveBaseFragment<LiveDrillsFragmentBinding>() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without a container, so the root is attached only by the fragment system.
        binding = LiveDrillsFragmentBinding.inflate(inflater)
        return binding.root
    }
}
