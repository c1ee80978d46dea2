package uk.co.mivoza.squash.support

import kotlinx.serialization.Serializable

/**
 * Every tour starts as not done; a tour missing from a deserialized map reads as null.
 */
@Serializable
data class HelpTours(
    val isTourDone: MutableMap<HelpTour, Boolean> = HelpTour.values()
        .associateWith { false }
        .toMutableMap()
) {
    // Returns a copy with the tour marked as done; this instance is left unchanged
    fun setTourDone(helpTour: HelpTour) = HelpTours(
        isTourDone.toMutableMap().apply {
            put(helpTour, true)
        }
    )
}
