/*
 * Chooses which name lengths get a space before the unit name.
 */
package uk.co.mivoza.squash.support.units

enum class NameGap {
    NEVER, LONG_ONLY, MED_LONG_ONLY, ALWAYS
}
