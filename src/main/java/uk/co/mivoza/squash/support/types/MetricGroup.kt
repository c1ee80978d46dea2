/*
 * Splits metrics into skill and fitness groups, each mapping to its title string resource.
 */
package uk.co.mivoza.squash.support.types

import uk.co.mivoza.squash.R

enum class MetricGroup {
    SKILL, FITNESS;

    val titleId get() = when (this) {
        SKILL -> R.string.METRIC_skill_title
        FITNESS -> R.string.METRIC_fitness_title
    }
}
