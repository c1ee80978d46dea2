/*
 * Lists match categories, each tied to a colour resource resolved through the application context,
 * with a label sized by the requested NameLength.
 */
package uk.co.mivoza.squash.support.types

import androidx.core.content.ContextCompat
import java.util.Locale
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.units.NameLength

enum class MatchType(private val colorId: Int) {
    OTHER(colorId = R.color.blue_light),
    FRIENDLY(colorId = R.color.green),
    CLUB(colorId = R.color.violet),
    LEAGUE(colorId = R.color.orange),
    TOURNAMENT(colorId = R.color.orange_red)
    ;

    fun getName(nameLength: NameLength): String =
        when (nameLength) {
            NameLength.MED, NameLength.LONG -> name.lowercase(Locale.getDefault())
            // SHORT uses the upper-cased first letter of the constant name, e.g. "F" for FRIENDLY.
            NameLength.SHORT -> toString().first().uppercaseChar().toString()
            NameLength.NONE -> ""
        }

    val color get() = ContextCompat.getColor(APP.applicationContext, colorId)
}
