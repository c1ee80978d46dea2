/*
 * Setup tabs in page order; each carries the drawable for its icon.
 */
package uk.co.mivoza.squash.view.live

import androidx.annotation.DrawableRes
import uk.co.mivoza.squash.R

internal enum class SetupTabType(@DrawableRes val icon: Int) {
    GUIDED(R.drawable.guide),
    SHOTS(R.drawable.racket_left),
    DRILLS(R.drawable.drills)
}
