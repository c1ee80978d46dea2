/*
 * Maps fixed retention choices to values from Units.MONTHS.toBase. Each choice has a display label
 * and can be looked up from a stored float.
 */
package uk.co.mivoza.squash.view.settings

import uk.co.mivoza.squash.support.units.Units
import kotlin.math.abs

enum class RetentionPeriod(val retention: Float) {
    Never(Units.MONTHS.toBase(0f)),
    OneMonth(Units.MONTHS.toBase(1f)),
    ThreeMonths(Units.MONTHS.toBase(3f)),
    SixMonths(Units.MONTHS.toBase(6f)),
    OneYear(Units.MONTHS.toBase(12f));

    /**
     * The labels in options must stay in the same order as the constants, because ordinal indexes
     * into that array.
     */
    override fun toString() = options[ordinal]

    companion object {
        val options = arrayOf("Never", "1 Month", "3 Months", "6 Months", "1 Year")
        /**
         * Matches within 0.1 instead of testing the floats for exact equality. first throws
         * NoSuchElementException when no entry is that close.
         */
        fun new(period: Float) = values().asList().first { abs(it.retention - period) < 0.1f }
    }
}
