/*
 * Names a unit by three fixed strings and acts as the base unit itself, so converting to or from
 * base returns the value unchanged.
 */
package uk.co.mivoza.squash.support.units

open class BaseUnit(
    private val nameLong: String,
    private val nameMed: String,
    private val nameShort: String,
    override val hasNameGap: NameGap = NameGap.ALWAYS,
) :
    Unit {

    override fun getName(nameLength: NameLength) = when (nameLength) {
        NameLength.LONG -> nameLong
        NameLength.MED -> nameMed
        NameLength.SHORT -> nameShort
        NameLength.NONE -> ""
    }

    override fun fromBase(value: Float) = value

    override fun toBase(value: Float) = value
}
