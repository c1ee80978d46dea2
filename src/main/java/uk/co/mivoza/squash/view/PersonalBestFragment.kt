/*
 * Shows a table of personal-best records with one row per metric, read from the squash
 * personal-best model when the view is created. Each row is inflated from a row binding and filled
 * with the metric's unit name, title, formatted value and date, or "-" where no record exists. The
 * row is then appended to the table. The last row built is kept so the help tour can anchor its
 * steps to that row's views. Help is checked once the view has been laid out, either at once or
 * from a one-shot layout listener.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.skydoves.balloon.ArrowOrientation
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.PbTableRowWUnitBinding
import uk.co.mivoza.squash.databinding.PersonalBestFragmentBinding
import uk.co.mivoza.squash.model.PersonalBest
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units

class PersonalBestFragment : BaseFragment<PersonalBestFragmentBinding>(), HelpEndpoint {

    /**
     * Holds the binding of the most recently added row, overwritten on each addRowToTable call.
     * Being lateinit, reading it in helpSteps before any row has been added throws.
     */
    private lateinit var helpBinding: PbTableRowWUnitBinding

    // region BaseFragment Implementations
    override val menuId: Int = R.menu.default_menu
    override val helpTour: HelpTour = HelpTour.PersonalBests

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PersonalBestFragmentBinding.inflate(inflater)
        return binding.root
    }
    // endregion

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Get personal best data
        val model = SQUASH.personalBestsRepository.model

        //add a row for each type of PB
        addRowToTable(Metric.RALLY_QUALITY, model.rallyQuality)
        addRowToTable(Metric.LONGEST_RALLY_SHOTS, model.longestRallyByShots)
        addRowToTable(Metric.LONGEST_SESSION, model.courtTime)
        addRowToTable(Metric.EFFORT_LEVEL, model.effortLevel)
        addRowToTable(Metric.AVG_SHOT_POWER, model.shotPower)
        // Call order sets row order in the table. This call comes last, so helpBinding ends on the
        // match pace row and the help steps point there.
        addRowToTable(Metric.MATCH_PACE, model.matchPace)

        view.invalidate()

        // If the view is already laid out with no pending layout, the help views have positions
        // now. Otherwise the check waits for the next layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            checkHelp()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                        v: View, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first so checkHelp runs once, not on every later
                    // layout change.
                    v.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
        }
    }

    /**
     * Passing false for attach keeps the row detached while it is filled, but lets the table
     * supply its layout params. The row is then added explicitly at the end of the table.
     */
    private fun addRowToTable(metric: Metric, pb: PersonalBest?) {

        val pbLayoutBinding =
                PbTableRowWUnitBinding.inflate(layoutInflater, binding.pbTable, false)
        helpBinding = pbLayoutBinding

        pbLayoutBinding.pbUnitTextView.text = metric.getUnitName(NameLength.MED)
        pbLayoutBinding.pbTypeTextView.text = metric.title
        // A null record gives "-" for both value and date; otherwise the metric formats its own
        // value.
        pbLayoutBinding.pbValueTextView.text = pb?.let { metric.toString(pb.value) } ?: "-"
        pbLayoutBinding.pbDateTextView.text =
                pb?.let { Units.getFormattedDate(pb.dateOfOccurrence) } ?: "-"
        binding.pbTable.addView(pbLayoutBinding.root)
    }

    /**
     * Four steps in order: the toolbar, then the type label, date and value of the row held in
     * helpBinding. This relies on onViewCreated having added at least one row.
     */
    override fun helpSteps() = listOf(
            HelpStep(
                    text = getString(R.string.PBS_help_initial),
                    view = toolbarView,
                    arrowOrientation = ArrowOrientation.TOP,
                    pad = false
            ),
            HelpStep(
                    text = getString(R.string.PBS_help_label),
                    view = helpBinding.pbTypeTextView
            ),
            HelpStep(
                    text = getString(R.string.PBS_help_trophy),
                    view = helpBinding.pbDateTextView,
                    arrowOrientation = ArrowOrientation.LEFT
            ),
            HelpStep(
                    text = getString(R.string.PBS_help_value),
                    view = helpBinding.pbValueTextView,
                    arrowOrientation = ArrowOrientation.RIGHT
            )
    )
}
