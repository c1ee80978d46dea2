/*
 * Shows on one pager page the heading and description of the swing phase whose index in
 * SwingPhase.values() is the "position" argument. The binding is inflated in onCreateView and only
 * read in onViewCreated, which runs later.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import uk.co.mivoza.squash.databinding.PhasePageFragmentBinding
import uk.co.mivoza.squash.support.domain.SwingPhase

/**
 * One page of the phase pager: the heading and description of the swing phase at "position".
 */
class PhasePageFragment : BaseFragment<PhasePageFragmentBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PhasePageFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing "position" reads as 0, the first phase. A value outside the phases throws.
        val phase = SwingPhase.values()[requireArguments().getInt("position")]
        binding.textViewHeading.text = phase.title
        binding.descriptionTextView.text = phase.description
    }
}
