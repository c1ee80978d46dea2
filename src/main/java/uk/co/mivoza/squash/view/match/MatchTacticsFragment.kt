/*
 * Shows how the current match's rallies ended around the court, using the winner and loser counts
 * by hand type in the match stats. The screen starts on a whole-court summary with a left/right
 * split shown as forehand and backhand, and a front/back split shown as short and long. Tapping
 * one of the four quadrant views switches to that quadrant's figures and court image, and tapping
 * it again returns to the summary. selectedQuadrant is the only state here: setSelectedQuadrant
 * changes it and then redraws through updateUI, and helpProvider reads it to choose the court or
 * the quadrant help tour.
 */
package uk.co.mivoza.squash.view.match

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat

import com.skydoves.balloon.ArrowOrientation

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.MatchTacticsFragmentBinding
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.HelpContributor
import uk.co.mivoza.squash.support.HelpProvider
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.types.Side
import uk.co.mivoza.squash.support.visibleIf

class MatchTacticsFragment : MatchBaseFragment<MatchTacticsFragmentBinding>(),
    HelpContributor {

    /**
     * NONE means the whole-court summary is shown; any other value means that quadrant's figures
     * are shown.
     */
    private var selectedQuadrant = Quadrant.NONE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = MatchTacticsFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            courtBackLeftQuadrant.setOnClickListener { onQuadrantSelected(Quadrant.BACK_LEFT) }
            courtBackRightQuadrant.setOnClickListener { onQuadrantSelected(Quadrant.BACK_RIGHT) }
            courtFrontLeftQuadrant.setOnClickListener { onQuadrantSelected(Quadrant.FRONT_LEFT) }
            courtFrontRightQuadrant.setOnClickListener { onQuadrantSelected(Quadrant.FRONT_RIGHT) }
        }
        // Help is checked only once the view has been laid out: at once if layout is already done
        // and not pending, otherwise on the first layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) checkHelp() else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself before checking help, so later layout changes
                    // such as visibility toggles in updateUI do not run checkHelp again.
                    view.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
        }
    }

    // MARK: - Quadrant selection

    private fun onQuadrantSelected(newQuadrant: Quadrant) {
        // Tapping the quadrant that is already selected clears the selection and returns to the
        // whole-court summary.
        if (selectedQuadrant == newQuadrant) {
            setSelectedQuadrant(Quadrant.NONE)
        }
        else {
            setSelectedQuadrant(newQuadrant)
            // Only selecting a quadrant checks the quadrant help tour; returning to the summary
            // does not check help.
            quadrant.checkHelp()
        }
    }

    private fun setSelectedQuadrant(newQuadrant: Quadrant) {
        // The court background is swapped to the image tied to the new quadrant before the state
        // changes and updateUI runs.
        binding.courtView.background = ResourcesCompat.getDrawable(resources, newQuadrant.imageId, null)!!
        selectedQuadrant = newQuadrant
        updateUI()
    }

    // MARK: - User Interface

    override fun updateUI() {
        super.updateUI()
        // Court-only and quadrant-only views get opposite visibility values, so exactly one of the
        // two sets is shown.
        val isCourt = visibleIf(selectedQuadrant == Quadrant.NONE)
        val isQuadrant = visibleIf(selectedQuadrant != Quadrant.NONE)
        binding.shotCentreTextView.visibility = isQuadrant
        binding.winCentreTextView.visibility = isQuadrant
        binding.winRightTextView.visibility = isCourt
        binding.loseLayout.visibility = isQuadrant
        binding.endLayout.visibility = isQuadrant
        // Every percentage below comes from these two counts, so the quadrant figures and the
        // summary figures always share one base.
        val winners = vmodel.currMatch.requireStats.winnersByHandType
        val losers = vmodel.currMatch.requireStats.losersByHandType
        val hand = SQUASH.player.hand
        // totalAll counts every rally-ending shot, whether a winner or a loser, and is the
        // denominator for the summary splits and the end share.
        val totalAll = winners.total + losers.total
        val (totalWon, totalLost) = when (selectedQuadrant) {
            Quadrant.NONE -> {
                binding.title.setText(R.string.MATCH_allShots)
                // For example, 6 left winners plus 4 left losers out of 40 shots gives 25, so the
                // left label shows 25 and the right label shows 75.
                val left = ((winners.left + losers.left) / totalAll.toFloat() * 100).toInt()
                // The player's hand decides the wording: for a left-handed player the left side is
                // the forehand, otherwise the backhand.
                binding.shotLeftTextView.text = if (hand == Side.LEFT) getString(R.string.MATCH_fh, left) else getString(R.string.MATCH_bh, left)
                binding.shotRightTextView.text = if (hand == Side.RIGHT) getString(R.string.MATCH_fh, 100 - left) else getString(R.string.MATCH_bh, 100 - left)
                binding.shotProgressBar.progress = left
                val frontTotal = (winners.front + losers.front) / totalAll.toFloat()
                val front = (frontTotal * 100).toInt()
                binding.winLeftTextView.text = getString(R.string.MATCH_short, front)
                binding.winRightTextView.text = getString(R.string.MATCH_long, 100 - front)
                binding.winProgressBar.progress = front
                // A quadrant with no shots or winners may have hidden these bars.
                binding.shotLayout.visibility = View.VISIBLE
                binding.winLayout.visibility = View.VISIBLE
                // The summary returns zero counts; the quadrant block below is skipped for NONE,
                // so these zeros are never shown.
                Pair(0, 0)
            }
            Quadrant.BACK_LEFT -> {
                // Back quadrants are titled long and front quadrants short; as in the summary, the
                // forehand side follows the player's hand.
                binding.title.text = if (hand == Side.LEFT) "Forehand long" else "Backhand long"
                Pair(winners.backLeft, losers.backLeft)
            }
            Quadrant.BACK_RIGHT -> {
                binding.title.text = if (hand == Side.LEFT) "Backhand long" else "Forehand long"
                Pair(winners.backRight, losers.backRight)
            }
            Quadrant.FRONT_LEFT -> {
                binding.title.text = if (hand == Side.LEFT) "Forehand short" else "Backhand short"
                Pair(winners.frontLeft, losers.frontLeft)
            }
            Quadrant.FRONT_RIGHT -> {
                binding.title.text = if (hand == Side.LEFT) "Backhand short" else "Forehand short"
                Pair(winners.frontRight, losers.frontRight)
            }
        }
        // totalShots is the number of rallies that ended in the selected quadrant, whether won or
        // lost.
        val totalShots = totalWon + totalLost
        if (selectedQuadrant != Quadrant.NONE) {
            binding.shotCentreTextView.setText(R.string.MATCH_ofShotType)
            binding.winCentreTextView.setText(R.string.MATCH_overall)
            binding.loseCentreTextView.setText(R.string.MATCH_overall)
            binding.endCentreTextView.setText(R.string.MATCH_ofRallies)
            if (totalShots > 0) {
                // For example, 3 winners and 1 loser in the quadrant gives 75 won and 25 lost.
                val wonPercent = (totalWon / totalShots.toFloat() * 100).toInt()
                binding.shotLeftTextView.text = getString(R.string.MATCH_won, wonPercent)
                binding.shotRightTextView.text = getString(R.string.MATCH_lost, 100 - wonPercent)
                binding.shotProgressBar.progress = wonPercent
                binding.shotLayout.visibility = View.VISIBLE
            }
            else {
                binding.shotLeftTextView.setText(R.string.MATCH_WonNone)
                binding.shotRightTextView.setText(R.string.MATCH_LostNone)
                // INVISIBLE rather than GONE keeps the bar's space, so the other rows do not shift
                // when a quadrant has no shots.
                binding.shotLayout.visibility = View.INVISIBLE
            }
            if (winners.total > 0) {
                // This is the quadrant's share of all winners in the match; for example, 3 of 12
                // winners gives 25.
                val winPercent = (totalWon / winners.total.toFloat() * 100).toInt()
                binding.winLeftTextView.text = getString(R.string.MATCH_won, winPercent)
                binding.winProgressBar.progress = winPercent
                binding.winLayout.visibility = View.VISIBLE
            }
            else {
                binding.winLeftTextView.setText(R.string.MATCH_WonNone)
                binding.winLayout.visibility = View.INVISIBLE
            }
            if (losers.total > 0) {
                // This is the quadrant's share of all losing shots; for example, 1 of 28 losers
                // gives 3, because toInt truncates.
                val losePercent = (totalLost / losers.total.toFloat() * 100).toInt()
                binding.loseLeftTextView.text = getString(R.string.MATCH_lost, losePercent)
                binding.loseProgressBar.progress = losePercent
                binding.loseLayout.visibility = View.VISIBLE
            }
            else {
                binding.loseLeftTextView.setText(R.string.MATCH_LostNone)
                binding.loseLayout.visibility = View.INVISIBLE
            }
            if (totalAll > 0) {
                // This is the share of all rallies that ended in this quadrant; for example, 4 of
                // 40 gives 10.
                val endPercent = (totalShots / totalAll.toFloat() * 100).toInt()
                binding.endLeftTextView.text = getString(R.string.MATCH_ends, endPercent)
                binding.endProgressBar.progress = endPercent
                binding.endLayout.visibility = View.VISIBLE
            }
            else {
                binding.endLeftTextView.setText(R.string.MATCH_endsNone)
                binding.endLayout.visibility = View.INVISIBLE
            }
        }
    }

    // MARK: - Help

    override fun helpSteps(): List<HelpStep> = listOf(
        HelpStep(text = getString(R.string.TACTICS_help_initial), view = binding.root),
        HelpStep(text = getString(R.string.TACTICS_help_court), view = binding.courtView),
    )

    /**
     * The help tour follows the current view, so a help request on the summary and one on a
     * quadrant show different steps.
     */
    override val helpProvider: HelpProvider get() = if (selectedQuadrant == Quadrant.NONE) court else quadrant

    /**
     * Court help steps point at the hand and depth bars of the summary, with arrows drawn at the
     * bottom.
     */
    private val court = object : HelpEndpointWithContext() {

        override val helpTour = HelpTour.MatchTacticsCourt

        override fun helpSteps(): List<HelpStep> = listOf(
            HelpStep(text = getString(R.string.TACTICS_help_hand), view = binding.shotLayout, arrowOrientation = ArrowOrientation.BOTTOM),
            HelpStep(text = getString(R.string.TACTICS_help_depth), view = binding.winLayout, arrowOrientation = ArrowOrientation.BOTTOM),
        )
    }

    /**
     * Quadrant help steps walk through the four quadrant rows: success rate, share of winners,
     * share of losers and share of rally endings.
     */
    private val quadrant = object : HelpEndpointWithContext() {

        override val helpTour = HelpTour.MatchTacticsQuadrant

        override fun helpSteps(): List<HelpStep> = listOf(
            HelpStep(text = getString(R.string.TACTICS_help_success), view = binding.shotLayout),
            HelpStep(text = getString(R.string.TACTICS_help_won), view = binding.winLayout),
            HelpStep(text = getString(R.string.TACTICS_help_lost), view = binding.loseLayout),
            HelpStep(text = getString(R.string.TACTICS_help_ending), view = binding.endLayout),
        )
    }

    // MARK: - Quadrants

    private enum class Quadrant(@DrawableRes val imageId: Int) {
        /**
         * Each quadrant carries the court drawable that setSelectedQuadrant sets as the
         * background.
         */
        NONE(R.drawable.court_empty),
        FRONT_LEFT(R.drawable.court_front_left),
        FRONT_RIGHT(R.drawable.court_front_right),
        BACK_LEFT(R.drawable.court_back_left),
        BACK_RIGHT(R.drawable.court_back_right),
    }
}
