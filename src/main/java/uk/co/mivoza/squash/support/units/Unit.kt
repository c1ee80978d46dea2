/*
 * Describes a unit of measure: conversion between its own values and a base value, plus text forms
 * with a chosen name length and decimal count; the default methods build on getName, fromBase and
 * toString.
 */
package uk.co.mivoza.squash.support.units

/**
 * One format per number of decimal places.
 */
private val format = listOf("%.0f", "%.1f", "%.2f", "%.3f")

interface Unit {

   val hasNameGap: NameGap

   fun getName(nameLength: NameLength): String

   fun fromBase(value: Float): Float

   fun toBase(value: Float): Float

   fun toBase(value: Int): Float = toBase(value.toFloat())

   // Overwrites each element of values with its base value and returns that same array.
   fun toBase(vararg values: Float): FloatArray {
      for (i in values.indices) {
         values[i] = toBase(values[i])
      }
      return values
   }

   fun toInfixString(value: Float, nameLength: NameLength = NameLength.MED ): String {
      return ""
   }

   fun toPostfixString(value: Float, nameLength: NameLength = NameLength.MED, decimals: Int = 0): String {
      // LONG_ONLY with MED puts no space before the name, while ALWAYS adds one for every length
      // except NONE.
      val includeGap = when (hasNameGap) {
         NameGap.NEVER -> false
         NameGap.ALWAYS -> nameLength != NameLength.NONE
         NameGap.MED_LONG_ONLY -> nameLength == NameLength.MED || nameLength == NameLength.LONG
         NameGap.LONG_ONLY -> nameLength == NameLength.LONG
      }
      val gapString = if (includeGap) " " else ""
      val valueString = toString(value, decimals)
      val nameString = getName(nameLength)
      return "$valueString$gapString$nameString"
   }

   // String.format without a locale uses the default one, so the decimal separator here can differ
   // from DerivedUnit's Locale.UK output.
   fun toString(value: Float, decimals: Int): String {
      // Decimals are clamped to the format indices, so out-of-range values use the nearest
      // pattern.
      return format[decimals.coerceIn(format.indices)].format(fromBase(value))
   }
}
