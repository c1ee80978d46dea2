/*
 * Bundles the pro player, title and feeds flag that ParentGoal.addSubGoal uses to build a sub
 * goal.
 */
package uk.co.mivoza.squash.model.guide

import uk.co.mivoza.squash.support.types.ProPlayer

data class GroupParams(
    val pro: ProPlayer,
    val title: String,
    val hasFeeds: Boolean
)
