/*
 * Serializable record of six tracking totals; the no-argument constructor sets every value to
 * zero.
 */
package uk.co.mivoza.squash.model

import kotlinx.serialization.Serializable

@Serializable
data class Tracking(
    val timeOnCourt: Float,
    val longestRallyByTime: Float,
    val shotsPracticed: Float,
    val rallyQuality: Float,
    val effortLevel: Float,
    val energyUsed: Float
) {
    constructor() : this(0f, 0f, 0f, 0f, 0f, 0f)
}
