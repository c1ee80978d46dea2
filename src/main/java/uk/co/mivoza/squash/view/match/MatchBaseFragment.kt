package uk.co.mivoza.squash.view.match

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBinding

import uk.co.mivoza.squash.MatchGraphArgs
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.view.BaseFragment
import uk.co.mivoza.squash.viewModel.MatchViewModel

/**
 * This class is needed by all fragments that can display one match.
 *
 * Owns the [MatchViewModel] which is shared by all fragment/tabs
 * and causes `updateUI` to be called when the match is changed
 */
abstract class MatchBaseFragment<T : ViewBinding> : BaseFragment<T>() {
    /**
     * Read lazily from the navigation arguments. It is only needed when the factory below first
     * builds the view model.
     */
    private val graphArgs: MatchGraphArgs by navArgs()

    // Share [MatchViewModel] across all related fragments
    protected val vmodel: MatchViewModel by navGraphViewModels(R.id.match_graph) { MatchViewModelFactory() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // As soon as currMatchLD changes we call updateUI
        vmodel.currMatchLD.observe(viewLifecycleOwner) {
            updateUI()
        }
    }

    /**
     * This extends the view model factory so it can be given the constructor
     * argument when it was created
     */
    inner class MatchViewModelFactory: ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(MatchViewModel::class.java)) {
                // Runs only when no MatchViewModel exists yet in the match_graph scope. Later
                // fragments in the graph reuse that instance, so its position comes from whichever
                // fragment created it first.
                return MatchViewModel(graphArgs.position) as T
            }
            // Any other class makes creation fail here.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
