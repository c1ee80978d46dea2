/*
 * Ranks playing standards from beginner to pro, each shown through a string resource.
 */
package uk.co.mivoza.squash.support.types

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP

enum class Standard constructor(val stringId: Int) {
    BEGINNER(R.string.STANDARD_beginner),
    IMPROVER(R.string.STANDARD_improver),
    CLUB(R.string.STANDARD_club),
    ELITE(R.string.STANDARD_elite),
    PRO(R.string.STANDARD_pro);

    companion object {
        /**
         * Looked up once at class initialisation and indexed by ordinal in toString.
         */
        val strings = values().map { APP.getString(it.stringId) }
    }

    override fun toString(): String = strings[ordinal]
}
