/*
 * Grades of goal outcome, plus a rate of change between two readings.
 */
package uk.co.mivoza.squash.model.guide

enum class GoalResult {
    MET, MUCH_IMPROVED, IMPROVED_SWAP, IMPROVED, STEADY, UNCHANGED, REGRESSED, REGRESSED_SWAP, MUCH_REGRESSED;

    companion object {
        /**
         * A rise is divided by the headroom 1 - from and a fall by from, then clamped to [-1, 1]:
         * 0.5 to 0.75 gives 0.5, and a null gives 0.
         */
        fun improvementRate(from: Float?, to: Float?): Float =
                if (from == null || to == null) {
                    0f
                } else {
                    ((to - from) / if (to > from) 1f - from else from).coerceIn(-1f, 1f)
                }
    }
}
