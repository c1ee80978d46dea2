/*
 * Selects whether my matches or others' serve as the reference.
 */
package uk.co.mivoza.squash.support.types

enum class ReferenceMatches {
    MINE,
    OTHERS,
}
