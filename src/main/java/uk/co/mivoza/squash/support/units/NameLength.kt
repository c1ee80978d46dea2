/*
 * Picks which of a unit's names to show; NONE shows none.
 */
package uk.co.mivoza.squash.support.units

enum class NameLength {
    NONE, SHORT, MED, LONG
}
