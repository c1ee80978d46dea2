/*
 * Builds a rate unit from two units: the name joins both with a slash, with the denominator's name
 * made singular, and conversions pass through both units.
 */
package uk.co.mivoza.squash.support.units

import uk.co.mivoza.squash.support.toSingular

open class CompoundUnit(private val numerator: Unit, private val denominator: Unit) :
    Unit {

    override val hasNameGap = NameGap.ALWAYS

    override fun getName(nameLength: NameLength) = if (nameLength == NameLength.NONE) "" else
        "${numerator.getName(nameLength)}/${denominator.getName(nameLength).toSingular()}"

    override fun toBase(value: Float) = denominator.fromBase(numerator.toBase(value))

    override fun fromBase(value: Float) = denominator.toBase(numerator.fromBase(value))
}
