package uk.co.mivoza.squash.model.guide

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.support.types.ShotClass

@Serializable
data class ShotPerformance(
    val shotClass: ShotClass,
    var score: Float? = null
) {
    /**
     * Lower scores make a shot more important; a null score counts as 0.5. Example: score 0.8,
     * type importance 1 gives 0.2 + 0.35 = 0.55.
     */
    fun importance(): Float {
        return (1 - (score ?: UNKNOWN_ACCURACY)) + SHOT_IMPORTANCE_SCALE * shotClass.shotType.importance
    }

    companion object {

        private const val UNKNOWN_ACCURACY = 0.5f

        // a nominal amount to adjust the importance by, where 0 has no effect and 1 is full
        private const val SHOT_IMPORTANCE_SCALE = 0.35f
    }
}
