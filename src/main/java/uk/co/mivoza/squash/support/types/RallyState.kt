/*
 * Marks the phases of play, with helpers grouping states where shots count and states that begin a
 * rally.
 */
package uk.co.mivoza.squash.support.types

enum class RallyState {
    OUT_OF_RALLY,
    START_OF_RALLY,
    IN_RALLY,
    NON_RALLY,

    START_OF_WARM_UP,
    IN_WARM_UP,

    START_OF_GAME,
    OUT_OF_GAME,
    ;

    fun isShotState(): Boolean = when (this) {
        START_OF_GAME,
        START_OF_RALLY,
        IN_RALLY -> true
        else -> false
    }

    /**
     * Unlike isShotState, this excludes IN_RALLY.
     */
    fun isRallyState(): Boolean = when (this) {
        START_OF_GAME,
        START_OF_RALLY -> true
        else -> false
    }
}
