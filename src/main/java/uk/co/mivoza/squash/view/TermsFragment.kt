package uk.co.mivoza.squash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.TermsFragmentBinding

/**
 * Shows the terms of use, reached from the first start screen and from the app settings.
 */
class TermsFragment : BaseFragment<TermsFragmentBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TermsFragmentBinding.inflate(inflater)
        binding.termsBodyTV.setText(R.string.TERMS_body)
        return binding.root
    }
}
