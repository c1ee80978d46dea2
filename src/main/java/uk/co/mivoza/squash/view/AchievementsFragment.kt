/*
 * Shows the player's achievements by clearing one table and filling it with two trophy rows, time
 * on court then energy used, followed by five rows of counts, all read from SQUASH.achievements.
 * onViewCreated loads the cup drawable and the achievements before calling updateUI, and updateUI
 * in turn sets helpBinding, which helpSteps needs to place its tour balloons. The help check is
 * held back until the view has been laid out, so each balloon attaches to a view that has already
 * been measured.
 */
package uk.co.mivoza.squash.view

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.skydoves.balloon.ArrowOrientation
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.AchievementsFragmentBinding
import uk.co.mivoza.squash.databinding.AchievementsTableRowBasicBinding
import uk.co.mivoza.squash.databinding.AchievementsTrophiesTableRowBinding
import uk.co.mivoza.squash.databinding.AchievementsTrophyLayoutBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.Achievements
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units

/**
 * Fragment that fills a table with achievements, shows the default menu and offers the
 * Achievements help tour.
 */
class AchievementsFragment : BaseFragment<AchievementsFragmentBinding>(), HelpEndpoint {
    override val menuId: Int? = R.menu.default_menu

    private lateinit var achievements: Achievements
    /**
     * Cup image used as the background of the highest-indexed trophy in each trophy row; it must
     * be loaded before updateUI runs.
     */
    private lateinit var cupTrans: Drawable
    /**
     * Points to the time-on-court row built by the latest updateUI, so it has to be set before
     * helpSteps is called.
     */
    private lateinit var helpBinding: AchievementsTrophiesTableRowBinding

    override val helpTour = HelpTour.Achievements

    // ---------------------------------------------------------------------------------------------
    // ANDROID FUNCTIONS
    // ---------------------------------------------------------------------------------------------

    /**
     * Create UI
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated without a parent, and its root becomes the fragment's view.
        binding = AchievementsFragmentBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Initialisation of ui interface
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The drawable is loaded without a theme, and the non-null assertion throws if the
        // resource cannot be loaded.
        cupTrans = ResourcesCompat.getDrawable(resources, R.drawable.ic_outline_emoji_events_24, null)!!
        achievements = SQUASH.achievements
        updateUI()
        view.invalidate()
        // If layout is already done and nothing is pending, the help check runs now; otherwise it
        // waits for the next layout pass.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            checkHelp()
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so checkHelp runs once and not on every
                    // later layout change.
                    v.removeOnLayoutChangeListener(this)
                    checkHelp()
                }
            })
        }
    }

    // ---------------------------------------------------------------------------------------------
    // UPDATE UI
    // ---------------------------------------------------------------------------------------------

    /**
     * Update GUI: generate achievements layout elements and fill table
     */
    override fun updateUI() {
        super.updateUI()
        val table = binding.table
        // Clearing the table first means that repeated calls rebuild the rows instead of adding
        // copies of them.
        table.removeAllViews()

        // Inflate exemplar trophy view to obtain display density
        val exemplarTrophy: FrameLayout = AchievementsTrophyLayoutBinding.inflate(layoutInflater, table, false).root
        // Density converts dp to pixels; at a density of 2.0 the slot is 140 px and each trophy is
        // 120 by 140 px.
        val density: Float = exemplarTrophy.context.resources.displayMetrics.density
        // Horizontal space reserved per trophy when fitting trophies to the screen width
        val trophySlotWidthDp = 70
        val trophySlotWidth = trophySlotWidthDp.toFloat() * density
        val trophyWidthDp = 60
        val trophyHeightDp = 70
        val trophyWidth = (trophyWidthDp.toFloat() * density).toInt()
        val trophyHeight = (trophyHeightDp.toFloat() * density).toInt()

        // Index 0 builds the time-on-court row and index 1 builds the energy-used row; the same
        // index also picks each trophy's text further down.
        for (i in 0..1) {
            var numTrophies = 0
            // Create achievement row
            val trophiesRowBinding = AchievementsTrophiesTableRowBinding.inflate(layoutInflater, table, false)
            when (i) {
                0 -> {  // Time on court achievement information
                    // Only this row is kept for the help tour.
                    helpBinding = trophiesRowBinding
                    trophiesRowBinding.titleTextView.setText(R.string.ACHIEVEMENTS_time_on_court)
                    trophiesRowBinding.valueTextView.text = Units.HOURS.toString(achievements.timeOnCourt, decimals = 0)
                    trophiesRowBinding.unitsTextView.text = Units.HOURS.getName(nameLength = NameLength.MED)
                    numTrophies = achievements.awardedTimeOnCourtTrophies()
                }
                else -> {   // Energy expenditure achievement information
                    trophiesRowBinding.titleTextView.setText(
                        R.string.ACHIEVEMENTS_energy_used
                    )
                    // The energy value is converted to Float before it is formatted with no
                    // decimals.
                    trophiesRowBinding.valueTextView.text = Units.MCAL.toString(achievements.energyUsed.toFloat(), decimals = 0)
                    trophiesRowBinding.unitsTextView.text = Units.MCAL.getName(NameLength.MED)
                    numTrophies = achievements.awardedEnergyUsedTrophies()
                }
            }
            // Display the most recent awards that fit into the screen width
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val maxTrophiesPerRow: Int = (screenWidth / trophySlotWidth).toInt()
            // Indices 0 through numTrophies make numTrophies + 1 trophies. If these overflow the
            // screen, only as many slots as fit are shown, starting from the newest.
            var maxTrophies = numTrophies + 1
            if (maxTrophies * trophySlotWidth > screenWidth) {   // Too many to show
                maxTrophies = maxTrophiesPerRow // Show most recent
            }
            // With a screen 1080 px wide and 140 px slots, 7 slots fit; for numTrophies = 10 there
            // would be 11 trophies needing 1540 px, which is too many, so indices 10 down to 4 are
            // shown. For numTrophies = 3, 560 px fits and indices 3 down to 0 are shown.
            val lowerLimit = numTrophies - maxTrophies + 1
            // Fill in trophy images into layout
            // For each recent trophy
            for (n in numTrophies downTo lowerLimit) {
                // Inflate trophy image layout
                val trophyBinding = AchievementsTrophyLayoutBinding.inflate(layoutInflater, table, false)
                // Populate trophy
                val trophy: FrameLayout = trophyBinding.root
                val textView: TextView = trophyBinding.trophyTextView
                // Only the first view added, index numTrophies, gets the grey-tinted cup
                // background; the other trophies keep the background from the layout.
                if (n == numTrophies) {    // Most recent trophy
                    val trophyImage = trophyBinding.trophyImage
                    trophyImage.background = cupTrans   // Sets cup image as background
                    trophyImage.backgroundTintList = ColorStateList.valueOf(APP.getColor(R.color.grey_mid))
                }
                val trophyText = when (i) {
                    // Each label is the threshold value for trophy index n, formatted in the row's
                    // unit with no decimals.
                    0 -> Units.HOURS.toString(achievements.getTimeOnCourtTrophy(n), decimals = 0)
                    else -> Units.MCAL.toString(achievements.getEnergyUsedTrophy(n), decimals = 0)
                }
                textView.text = trophyText
                // A fixed size in pixels replaces the layout parameters made when the trophy was
                // inflated, so every trophy has the same footprint.
                trophy.layoutParams = FrameLayout.LayoutParams(trophyWidth, trophyHeight)
                trophiesRowBinding.trophyLinearLayout.addView(trophy)
            }
            // Add completed trophy row to main table
            table.addView(trophiesRowBinding.root)
        }
        // Add count achievements
        for (i in 0..4) {
            // Each of the five indices adds one basic row showing a metric title on the left and
            // its formatted count on the right.
            val countRowBinding = AchievementsTableRowBasicBinding.inflate(layoutInflater, table, false)
            // Both strings start out empty, so an index with no matching branch would add a blank
            // row.
            var title = ""
            var stat = ""
            when (i) {
                0 -> {
                    title = Metric.SHOTS_PLAYED.title
                    stat = Metric.SHOTS_PLAYED.toString(achievements.shotsPlayed)
                }
                1 -> {
                    title = Metric.SHOTS_PRACTICED.title
                    stat = Metric.SHOTS_PRACTICED.toString(achievements.shotsPracticed)
                }
                2 -> {
                    title = Metric.MATCHES_PLAYED.title
                    stat = Metric.MATCHES_PLAYED.toString(achievements.matchesPlayed)
                }
                3 -> {
                    title = Metric.PRACTICE_SESSIONS.title
                    stat = Metric.PRACTICE_SESSIONS.toString(achievements.practiceSessions)
                }
                4 -> {
                    title = Metric.NUM_RALLIES.title
                    stat = Metric.NUM_RALLIES.toString(achievements.ralliesPlayed)
                }
            }
            countRowBinding.leftTextView.text = title
            countRowBinding.rightTextView.text = stat
            // The count rows come after the two trophy rows, in the order of the when branches.
            table.addView(countRowBinding.root)
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HELP
    // ---------------------------------------------------------------------------------------------

    override fun helpSteps(): List<HelpStep> = listOf(
        HelpStep(
            text = getString(R.string.ACHIEVEMENTS_help_initial),
            view = toolbarView,
            arrowOrientation = ArrowOrientation.TOP,
            pad = false
        ),
        HelpStep(
            text = getString(R.string.ACHIEVEMENTS_help_label),
            view = helpBinding.titleTextView
        ),
        HelpStep(
            text = getString(R.string.ACHIEVEMENTS_help_value),
            view = helpBinding.valueTextView
        ),
        HelpStep(
            text = getString(R.string.ACHIEVEMENTS_help_trophy),
            view = helpBinding.trophyLinearLayout,
            arrowOrientation = ArrowOrientation.LEFT
        ),
    )
}
