/*
 * Reads a stored legacy shot performance and upgrades it to the current model.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.guide.ShotPerformance

@Serializable
data class ShotPerformanceVersion0(
    private val shotClass: ShotClassVersion0,
    private val score: Float? = null,
) {
    /**
     * The shot class upgrades itself; the score passes through unchanged and stays null when
     * absent.
     */
    fun update() = ShotPerformance(shotClass.update(), score)
}
