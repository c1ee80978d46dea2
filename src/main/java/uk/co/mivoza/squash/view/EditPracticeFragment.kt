/*
 * Lets the user edit the title, location, comments and event of one practice taken from the shared
 * feed, at the index passed as a navigation argument. onViewCreated fills the four text fields
 * from that practice's notes. On back or up navigation, the edited notes are written back to the
 * feed repository, but only when they differ from the loaded ones. When layout is complete,
 * checkHelp runs, and helpSteps supplies the tour steps that anchor to the toolbar and the fields.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialContainerTransform
import com.skydoves.balloon.ArrowOrientation
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.PracticeCardEditBinding
import uk.co.mivoza.squash.model.PracticeNotes
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.hideKeyboard

class EditPracticeFragment : BaseFragment<PracticeCardEditBinding>(), HelpEndpoint {

  override val menuId = R.menu.default_menu

  /**
   * Resolved lazily from the fragment's navigation arguments, so feedIndex is read only when it is
   * first accessed.
   */
  private val args by navArgs<EditPracticeFragmentArgs>()
  /**
   * Assigned in onViewCreated. storePracticeFields compares the edited notes against it, so
   * reaching it before the view exists throws UninitializedPropertyAccessException.
   */
  private lateinit var currPractice: Practice

//region > Lifecycle
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Animates this screen in as a container transform from the shared element of the screen that
    // opened it.
    sharedElementEnterTransition = MaterialContainerTransform()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    // binding must be set before any field access, because every later method reads the text
    // fields through it.
    binding = PracticeCardEditBinding.inflate(inflater)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The cast assumes the feed entry at this index is a Practice, and any other entry type throws
    // ClassCastException.
    currPractice = SQUASH.feedRepository.model.feed[args.feedIndex] as Practice
    loadPracticeFields(currPractice.notes)

    // help tour on startup
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested)
      checkHelp()
    else
      view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
        override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
          // Removing the listener first means checkHelp runs once, on the first layout change, and
          // not again on later resizes or relayouts.
          view.removeOnLayoutChangeListener(this)
          checkHelp()
        }
      })
  }
//endregion

//region > Practice handling
  private fun loadPracticeFields(notes: PracticeNotes) {
    binding.titleTiet.setText(notes.title)
    binding.locnTiet.setText(notes.location)
    binding.commentsTiet.setText(notes.comments)
    binding.eventTiet.setText(notes.event)
  }

  private fun storePracticeFields() {
    val notes = PracticeNotes(
      title = binding.titleTiet.text.toString(),
      location = binding.locnTiet.text.toString(),
      comments = binding.commentsTiet.text.toString(),
      event = binding.eventTiet.text.toString()
    )
    // The equality check skips the repository write when nothing was edited; for example, opening
    // the screen and going back without typing stores nothing.
    if (notes != currPractice.notes) {
      // copy keeps every other field of the practice and swaps in only the new notes.
      val practice = currPractice.copy(notes = notes)
      SQUASH.feedRepository.update(practice)
    }
  }
//endregion

//region > Callbacks
  // update practice fields
  override fun onBackPressedOrUp(): Boolean {
    // The fields are saved and the keyboard hidden before the base handling runs, and its result
    // is returned unchanged.
    storePracticeFields()
    binding.root.hideKeyboard()
    return super.onBackPressedOrUp()
  }
//endregion

//region > Help steps
  override val helpTour: HelpTour = HelpTour.EditPractice

  override fun helpSteps(): List<HelpStep> {
    val helpSteps = mutableListOf<HelpStep>()

    // Only this toolbar step passes the extra positional false after its named arguments; the
    // field steps below leave that parameter out.
    helpSteps.add(HelpStep(
        text = getString(R.string.EDIT_PRACTICE_help_initial),
        view = toolbarView,
        arrowOrientation = ArrowOrientation.TOP,
        false
    ))
    helpSteps.add(HelpStep(
        text = getString(R.string.EDIT_PRACTICE_help_title),
        view = binding.titleTiet
    ))
    // The comments, location and event steps point their arrows from below, while the title step
    // keeps the constructor's default arrow orientation.
    helpSteps.add(HelpStep(
        text = getString(R.string.EDIT_PRACTICE_help_comments),
        view = binding.commentsTiet,
        arrowOrientation = ArrowOrientation.BOTTOM
    ))
    helpSteps.add(HelpStep(
        text = getString(R.string.EDIT_PRACTICE_help_location),
        view = binding.locnTiet,
        arrowOrientation = ArrowOrientation.BOTTOM
    ))
    helpSteps.add(HelpStep(
        text = getString(R.string.EDIT_PRACTICE_help_event),
        view = binding.eventTiet,
        arrowOrientation = ArrowOrientation.BOTTOM
    ))

    return helpSteps
  }
//endregion
}
