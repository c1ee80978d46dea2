package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.practice.RatedShotSet

@Serializable
class SetGoalVersion0 {
    // Takes the next shot set from the migrator's shared list, or null once all are used.
    fun upgrade(): RatedShotSet? {
        return if (index < shotSets.size) {
            // Post-increment returns the current set, then advances, so no set repeats.
            shotSets[index++]
        } else {
            // Index no longer advances, so later calls also return null.
            null
        }
    }
}
