/*
 * Lets the user edit the notes of one Match taken from the SQUASH feed. On view creation it loads
 * the match at the navigation index and copies its type and score into working fields. It then
 * builds two dialogs that change those fields and fills three autocomplete lists from earlier
 * notes. Dialog choices refresh the score and type chips at once, but the text fields are read
 * back only on back or up, and the repository is written only if the rebuilt notes differ. The
 * help check waits until the view is laid out.
 */
package uk.co.mivoza.squash.view

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.navArgs
import com.google.android.material.transition.MaterialContainerTransform
import com.skydoves.balloon.ArrowOrientation
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.MatchCardEditBinding
import uk.co.mivoza.squash.databinding.ResultDialogBinding
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.MatchNotes
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.hideKeyboard
import uk.co.mivoza.squash.support.types.MatchScore
import uk.co.mivoza.squash.support.types.MatchType
import uk.co.mivoza.squash.support.units.NameLength

class EditMatchFragment :
    BaseFragment<MatchCardEditBinding>(),
    HelpEndpoint {

    /**
     * return the menu associated with this fragment
     */
    override val menuId: Int? = R.menu.default_menu

    /**
     * Supplies feedIndex, the position in the repository feed of the match being edited; the cast
     * at load time assumes that entry is a Match.
     */
    private val args: EditMatchFragmentArgs by navArgs()

    /**
     * currMatch keeps the loaded match unchanged, so storeMatchFields can compare the edited notes
     * against it.
     */
    private lateinit var currMatch: Match
    private lateinit var currMatchType: MatchType
    /**
     * currMatchType and currResult are working copies that the dialogs replace before anything is
     * saved.
     */
    private lateinit var currResult: MatchScore

    // Dialogs for setting parameters
    private lateinit var matchTypeDialog: AlertDialog
    /**
     * Both dialogs are built once per view and reused, so the score fields keep whatever was last
     * typed between openings.
     */
    private lateinit var scoreDialog: AlertDialog

    private fun createMatchTypeDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireActivity())

        builder.setTitle("Select Match Type")
            .setItems(R.array.MATCH_types) { _, which ->
                currMatchType = MatchType.values()[which]
                updateMatchTypeUI()
            }

        return builder.create()
    }

    private fun createScoreDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireActivity())
        val dialogBinding = ResultDialogBinding.inflate(layoutInflater)

        val scoreMineTiet = dialogBinding.scoreMineTiet
        val scoreTheirsTiet = dialogBinding.scoreTheirsTiet

        builder.setTitle("Enter Score")
            .setView(dialogBinding.root)
            .setOnDismissListener {
                // Runs on every dismissal, including back or tapping outside. toIntOrNull turns
                // blank or non-numeric text into null for that side, so "11" and "" give
                // MatchScore(11, null).
                currResult = MatchScore(scoreMineTiet.text.toString().toIntOrNull(),
                    scoreTheirsTiet.text.toString().toIntOrNull())
                updateScoreUI()
            }

        val scoreAlertDialog = builder.create()

        // pre-fill the fields with the current score
        scoreMineTiet.setText(currResult.mineToString())
        // Prefilled only once, from currResult as it stands when the dialog is built.
        scoreTheirsTiet.setText(currResult.theirsToString())

        // call done on the final scoreLayout enter press
        scoreTheirsTiet.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Timber.d("setOnEditorActionListener")
                // Dismissing here fires the dismiss listener, which stores the score. Returning
                // false leaves the editor action unconsumed.
                scoreAlertDialog.dismiss()
            }
            return@setOnEditorActionListener false
        }

        return scoreAlertDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = MaterialContainerTransform() // default transition
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Sets the binding that updateUI, the dialogs and the help steps all read.
        binding = MatchCardEditBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currMatch = SQUASH.feedRepository.model.feed[args.feedIndex] as Match
        currMatchType = currMatch.notes.matchType
        currResult = currMatch.notes.result

        // The listeners can reference the lateinit dialogs before they are assigned, because no
        // click can arrive until onViewCreated has returned.
        binding.matchTypeMtv.setOnClickListener { matchTypeDialog.show() }
        binding.scoreMtv.setOnClickListener { scoreDialog.show() }

        // create dialogs
        matchTypeDialog = createMatchTypeDialog()
        // Must come after currResult is loaded, since createScoreDialog reads it to prefill the
        // fields.
        scoreDialog = createScoreDialog()

        // autocomplete stuff
        val opponentNames = SQUASH.feedRepository.model.previousNotesOf { it.opponent.takeUnless { opponent -> opponent.startsWith("Match") } }
        val opponentNameAdapter =
            ArrayAdapter(requireContext(), R.layout.opponent_name_list, opponentNames.toList())
        binding.opponentActv.setAdapter(opponentNameAdapter)

        val locns = SQUASH.feedRepository.model.previousNotesOf { it.location }
        val locnsAdapter =
            ArrayAdapter(requireContext(), R.layout.opponent_name_list, locns.toList())
        binding.locnActv.setAdapter(locnsAdapter)

        val events = SQUASH.feedRepository.model.previousNotesOf { it.event }
        val eventsAdapter =
            ArrayAdapter(requireContext(), R.layout.opponent_name_list, events.toList())
        binding.eventActv.setAdapter(eventsAdapter)

        // Fills the text fields from the stored notes, so any unsaved typing in them is replaced.
        updateUI()

        // help needs the view to be laid out
        if(ViewCompat.isLaidOut(view) && !view.isLayoutRequested)
            checkHelp()
        else
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first means a later relayout cannot start the help
                    // check a second time.
                    view.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
    }

    private fun updateScoreUI() {
        with(binding.scoreMtv) {
            // Tint and text both come from the score, so the chip reflects whatever the score
            // dialog last stored.
            backgroundTintList = currResult.colorList
            text = currResult.toString()
        }
    }

    private fun updateMatchTypeUI() {
        with(binding.matchTypeMtv) {
            text = currMatchType.getName(NameLength.SHORT)
            backgroundTintList = ColorStateList.valueOf(currMatchType.color)
        }
    }

    override fun updateUI() {
        updateScoreUI()
        updateMatchTypeUI()

        val notes = currMatch.notes
        binding.opponentActv.setText(notes.opponent)
        binding.locnActv.setText(notes.location)
        binding.commentsTiet.setText(notes.comments)
        binding.eventActv.setText(notes.event)
    }

    private fun storeMatchFields() {
        val opponent = binding.opponentActv.text.toString()
        val location = binding.locnActv.text.toString()
        val comments = binding.commentsTiet.text.toString()
        val event = binding.eventActv.text.toString()
        // The rebuilt notes take the dialog-chosen score and type together with the current text
        // of the four fields.
        val notes = MatchNotes(opponent, currResult, currMatchType, location, comments, event)

        // update if dirty
        if(notes != currMatch.notes) {
            SQUASH.feedRepository.update(currMatch.copy(notes = notes))
        }
    }

    /**
     * Saves the edited fields before navigating back
     */
    override fun onBackPressedOrUp(): Boolean {
        // Saving comes before the base navigation, while the binding's fields can still be read.
        storeMatchFields()
        binding.root.hideKeyboard()
        return super.onBackPressedOrUp()
    }

    /**
     * override this in order to supply help tour
     */
    override fun helpSteps(): List<HelpStep> = listOf(

        HelpStep(getString(R.string.EDIT_MATCH_help_initial),
            toolbarView,
            ArrowOrientation.TOP,
            false
        ),
        HelpStep(getString(R.string.EDIT_MATCH_help_title),
            binding.opponentActv,
            ArrowOrientation.TOP
        ),
        HelpStep(getString(R.string.EDIT_MATCH_help_score),
            binding.scoreMtv,
            ArrowOrientation.BOTTOM
        ),
        HelpStep(getString(R.string.EDIT_MATCH_help_match_type),
            binding.matchTypeMtv,
            ArrowOrientation.RIGHT
        ),
        HelpStep(getString(R.string.EDIT_MATCH_help_comments),
            binding.commentsTiet,
            ArrowOrientation.BOTTOM
        ),
        HelpStep(getString(R.string.EDIT_MATCH_help_location),
            binding.locnActv,
            ArrowOrientation.BOTTOM
        ),
        HelpStep(getString(R.string.EDIT_MATCH_help_event),
            binding.eventActv,
            ArrowOrientation.BOTTOM
        )
        )

    /**
     * Identifies this screen's tour to the help support code.
     */
    override val helpTour: HelpTour? = HelpTour.EditMatch
}
