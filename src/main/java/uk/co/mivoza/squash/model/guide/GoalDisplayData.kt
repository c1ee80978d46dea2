/*
 * Holds the title, info and optional button and seek bar shown for a goal.
 */
package uk.co.mivoza.squash.model.guide

data class GoalDisplayData(
        val title: String,
        val info: String,
        val buttonText: String? = null,
        val seekBarData: SeekBarData? = null
)
