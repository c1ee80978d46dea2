/*
 * Exposes one current Unit to code that selects a unit.
 */
package uk.co.mivoza.squash.support.units

interface UnitSelector {
   val unit: Unit
}
