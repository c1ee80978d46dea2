@file:JvmName("ProfileFragmentKt")

package uk.co.mivoza.squash.view

import java.util.Calendar

private const val MAX_AGE = 90

private const val MIN_AGE = 5

// Selectable birth years cover players aged MIN_AGE to MAX_AGE this year
internal val BIRTH_YEAR_END = Calendar.getInstance().get(Calendar.YEAR) - MIN_AGE

/**
 * This is fixed when first loaded. The inclusive range spans 86 years.
 */
internal val BIRTH_YEAR_START = Calendar.getInstance().get(Calendar.YEAR) - MAX_AGE
