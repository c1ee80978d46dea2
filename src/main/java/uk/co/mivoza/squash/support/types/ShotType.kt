/*
 * Lists shot types, each with display text returned by toString and an importance weight from 0 to
 * 1, plus the fixed LIVE_TYPES subset.
 */
package uk.co.mivoza.squash.support.types

import java.util.Locale

enum class ShotType constructor(private val text: String, val importance: Float) {
    DROP("drop", 0.8f),
    DRIVE("drive", 0.75f),
    OTHER("other", 0.0f),
    LOOSE("loose", 0f),
    KILL("kill", 0.4f),
    LOB("lob", 0.15f),
    COUNTER_DROP("counter drop", 0.55f),
    BOAST_2W("2 wall boast", 0.5f),
    BOAST_3W("3 wall boast", 0.45f),
    BOAST_BW("backwall boast", 0.1f),
    /**
     * The display text and the constant name differ here: LENGTH shows "late length" while
     * SHORT_LENGTH shows "length", so filename and toString disagree for both.
     */
    LENGTH("late length", 0.95f),
    SERVE("serve", 0.9f),
    REVERSE_ANGLE("rev angle", 0.3f),
    SHORT_LENGTH("length", 1f),
    CROSS_COURT_LOB("x court lob", 0.6f),
    RETURN("return", 0.0f),
    STRAIGHT_KILL("straight kill", 0.4f),
    VOLLEY_KILL("volley kill", 0.4f),
    VOLLEY_DROP("volley drop", 0.35f),
    UNKNOWN("unknown", 0.0f);

    override fun toString(): String {
        return text
    }

    // Based on the constant name, not the display text
    val filename get() = name.lowercase(Locale.getDefault())

    companion object {
        // Ten of the twenty types, ordered with SHORT_LENGTH first rather than in declaration
        // order.
        val LIVE_TYPES = arrayOf(
            SHORT_LENGTH,
            LENGTH,
            RETURN,
            DROP,
            DRIVE,
            CROSS_COURT_LOB,
            BOAST_2W,
            STRAIGHT_KILL,
            VOLLEY_KILL,
            VOLLEY_DROP,
        )

    }


}
