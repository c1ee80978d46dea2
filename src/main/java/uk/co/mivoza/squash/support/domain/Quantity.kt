/*
 * Pairs a Metric with one measured value, and hands formatting and both percentile rankings to
 * that metric along with the value.
 */
package uk.co.mivoza.squash.support.domain

import uk.co.mivoza.squash.model.Match

class Quantity(val metric: Metric, val value: Float) {

	override fun toString() = metric.toString(value)

	fun percentilePersonal(matches: List<Match>): Int = metric.percentilePersonal(matches, value)

	fun percentileStandard(): Int = metric.percentileStandard(value)
}
