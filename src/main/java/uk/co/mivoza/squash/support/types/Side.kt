/*
 * Two-valued enum naming a left or right side.
 */
package uk.co.mivoza.squash.support.types

enum class Side {
    LEFT, RIGHT
}
