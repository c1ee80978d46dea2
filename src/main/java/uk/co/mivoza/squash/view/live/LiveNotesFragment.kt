/*
 * Shows and edits the title and comments of the view model's shotSet. updateUI copies those two
 * values into the text fields. On back or up, the keyboard is hidden, the edited text is written
 * back to vmodel.shotSet, and vmodel.practice is saved through the feed repository before the base
 * handling runs. Unlike the manual setup screen, this screen checks the help tour without testing
 * the guided setting.
 */
package uk.co.mivoza.squash.view.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.LiveNotesFragmentBinding
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.hideKeyboard

class LiveNotesFragment : LiveBaseFragment<LiveNotesFragmentBinding>(), HelpEndpoint {
  override val menuId: Int? = R.menu.empty_menu
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = LiveNotesFragmentBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Fills the title and comment fields from the model as soon as the views exist.
    updateUI()
    // Help needs the views measured, so wait for the first layout if necessary
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
      checkHelp()
    } else {
      view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
          view: View, left: Int, top: Int, right: Int, bottom: Int,
          oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
          view.removeOnLayoutChangeListener(this)
          checkHelp()
        }
      })
    }
  }

  override fun updateUI() {
    super.updateUI()
    vmodel.shotSet.apply {
      binding.liveNotesComments.setText(comments)
      binding.liveNotesTitle.setText(title)
    }
  }

  override val helpTour = HelpTour.LiveNotes

  /**
   * Within this screen, edits reach the model only here, not as the user types. The run block
   * ignores what hideKeyboard returns, and its last expression, super.onBackPressedOrUp(), becomes
   * this method's result.
   */
  override fun onBackPressedOrUp(): Boolean = binding.root.hideKeyboard().run {
    vmodel.shotSet.apply {
      title = binding.liveNotesTitle.text.toString()
      comments = binding.liveNotesComments.text.toString()
    }
    // Saving after the copy-back means the stored practice holds the newly typed title and
    // comments.
    SQUASH.feedRepository.saveDB(vmodel.practice)
    super.onBackPressedOrUp()
  }

  override fun helpSteps(): List<HelpStep> {
    return listOf(
      HelpStep(getString(R.string.LIVE_NOTES_help_initial), binding.root, null, false),
      HelpStep(getString(R.string.LIVE_NOTES_help_tag), binding.textInputLayoutTitle),
      HelpStep(getString(R.string.LIVE_NOTES_help_comments), binding.commentsLayout)
    )
  }
}
