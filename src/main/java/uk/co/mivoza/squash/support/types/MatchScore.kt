/*
 * Holds a serializable pair of my and their scores, parsed from free text and shown as text or as
 * a win, loss or draw colour tint.
 */
package uk.co.mivoza.squash.support.types

import android.content.res.ColorStateList
import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP

@Serializable
data class MatchScore(val mine: Int? = null, val theirs: Int? = null) {

    companion object {
        /**
         * Only the first two digit runs are kept, so "11-7 (3)" gives (11, 7). Runs too large for
         * Int become null.
         */
        fun fromScore(score: String): MatchScore {
            val scores = score
                .split("[^0-9]+".toRegex())
                .filter { it != "" }
                .map { it.toIntOrNull() }
                .toMutableList()

            // Pads with nulls, so input with fewer than two numbers still fills both fields.
            while (scores.size < 2) scores.add(null)

            return MatchScore(scores[0], scores[1])
        }
    }

    /**
     * A missing score counts as zero, so equal or unknown scores fall through to the blue tint.
     */
    private val iWon get() = (mine ?: 0) > (theirs ?: 0)
    private val iLost get() = (mine ?: 0) < (theirs ?: 0)

    val colorList: ColorStateList get() = when {
        iWon -> ColorStateList.valueOf(APP.getColor(R.color.green))
        iLost -> ColorStateList.valueOf(APP.getColor(R.color.red))
        else -> ColorStateList.valueOf(APP.getColor(R.color.blue_light))
    }

    override fun toString(): String =
        "${mine ?: "?"} : ${theirs ?: "?"}"

    fun mineToString(): String = mine?.toString() ?: ""
    fun theirsToString(): String = theirs?.toString() ?: ""

}
