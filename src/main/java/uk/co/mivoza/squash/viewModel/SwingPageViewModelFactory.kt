/*
 * Supplies a SwingPageViewModel with the shot set and position held by this factory, arguments
 * ViewModelProvider cannot provide by itself.
 */
package uk.co.mivoza.squash.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import uk.co.mivoza.squash.model.practice.RatedShotSet

class SwingPageViewModelFactory (private val shotSet: RatedShotSet, private val position: Int)
    : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SwingPageViewModel::class.java)) {
            return SwingPageViewModel(shotSet, position) as T
        }
        // Any other requested class is rejected.
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
