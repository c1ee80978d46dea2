/*
 * Wraps a Unit picked by a function that runs again on every access, so a change in the selection
 * takes effect at once.
 */
package uk.co.mivoza.squash.support.units

/**
 * Default methods not overridden here, such as toPostfixString, run on this wrapper and reach the
 * delegate through the members below.
 */
class SelectableUnit(private val delegate: () -> Unit) : Unit {

   override val hasNameGap: NameGap
      get() = delegate().hasNameGap

   override fun getName(nameLength: NameLength) = delegate().getName(nameLength)

   override fun toBase(value: Float) = delegate().toBase(value)

   override fun toBase(vararg values: Float) = delegate().toBase(*values)

   override fun fromBase(value: Float) = delegate().fromBase(value)

   override fun toString(value: Float, decimals: Int): String {
      return delegate().toString(value, decimals)
   }

   override fun toInfixString(value: Float, nameLength: NameLength): String {
      return delegate().toInfixString(value, nameLength)
   }
}
