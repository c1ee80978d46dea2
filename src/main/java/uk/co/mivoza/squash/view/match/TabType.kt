/*
 * Defines the match screen's tabs with their drawable icons, listed in order by tabs.
 */
package uk.co.mivoza.squash.view.match

import androidx.annotation.DrawableRes

import uk.co.mivoza.squash.R

enum class TabType(@DrawableRes val icon: Int) {
    FITNESS(R.drawable.fitness),
    SKILL(R.drawable.skill),
    TACTICS(R.drawable.tactics);

    companion object {
        val tabs = listOf(FITNESS, SKILL, TACTICS)
    }
}
