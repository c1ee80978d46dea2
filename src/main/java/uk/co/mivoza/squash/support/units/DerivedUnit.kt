/*
 * Defines a unit as a fixed multiple of another unit, so chains such as hours to minutes to
 * seconds reach the base by multiplying, and it splits values into whole units along the chain.
 */
package uk.co.mivoza.squash.support.units

import java.util.Locale

open class DerivedUnit(
    nameLong: String,
    nameMed: String,
    nameShort: String,
    private val next: Unit,
    private val conversion: Float,
    hasNameGap: NameGap = NameGap.ALWAYS,
) :
    BaseUnit(nameLong, nameMed, nameShort, hasNameGap) {

    /**
     * With conversion 60 over a base seconds unit, 2 becomes 120 in base, and fromBase turns 125
     * into about 2.08.
     */
    override fun toBase(value: Float) = next.toBase(value * conversion)

    override fun fromBase(value: Float) = next.fromBase(value) / conversion

    override fun toInfixString(value: Float, nameLength: NameLength): String {
        val unitValue = fromBase(value).toInt()
        val unitString = "%2d".format(Locale.UK, unitValue)
        val nameString = getName(nameLength)
        // The base value left over after the whole units passes down the chain; a plain BaseUnit
        // ends it, because its toInfixString is the interface default that returns an empty
        // string.
        val nextUnitString = next.toInfixString(value - toBase(unitValue.toFloat()), nameLength)
        return "$unitString$nameString $nextUnitString"
    }

    override fun toString(value: Float, decimals: Int): String {
        // Negative decimals give colon-joined whole units, e.g. conversion 60 and value 125
        // yields "2:" then next's string for 5.
        return if (decimals >= 0) super.toString(value, decimals) else {
            val unitValue = fromBase(value).toInt()
            val unitString = "%d".format(Locale.UK, unitValue)
            val nextUnitString = next.toString(value - toBase(unitValue.toFloat()), decimals)
            "$unitString:$nextUnitString"
        }
    }
}
