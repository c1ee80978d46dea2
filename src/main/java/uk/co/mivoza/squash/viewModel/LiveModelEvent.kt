package uk.co.mivoza.squash.viewModel

/**
 * What changed in the LiveViewModel, as told to the live fragments through modelChangedLD.
 */
enum class LiveModelEvent {
    GOAL,       // the guide moved to another goal
    SWING_STAT, // another swing stat was chosen
    PRACTICE,   // sets or groups were added, or the target changed
    SHOT_SET    // the shots of the set, or the way they are shown, changed
}
