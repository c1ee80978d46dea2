package uk.co.mivoza.squash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import uk.co.mivoza.squash.databinding.FatalErrorFragmentBinding
import uk.co.mivoza.squash.model.APP

/**
 * Explains that the app data could not be loaded. The message is the string whose id the failed
 * load left in APP.fatalException.
 */
class FatalErrorFragment : BaseFragment<FatalErrorFragmentBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FatalErrorFragmentBinding.inflate(inflater)
        APP.fatalException?.let { binding.errorMessageTv.setText(it) }
        return binding.root
    }

    /**
     * Back is swallowed, so the feed behind this screen, which has no data, is never shown.
     */
    override fun onBackPressedOrUp(): Boolean = true
}
