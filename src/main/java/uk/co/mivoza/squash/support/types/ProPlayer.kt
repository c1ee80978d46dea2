/*
 * Names selectable players, each shown as a localized string and given a video filename from its
 * lowercased constant name.
 */
package uk.co.mivoza.squash.support.types

import java.util.Locale
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP

enum class ProPlayer {
        NONE,
        JESSE_ENGELBRECHT,
        NICK_MATTHEW,
        LAURA_MASSARO,
        CUSTOM,
        ;

        override fun toString() = strings[ordinal]

        val videoFilename get() = name.lowercase(Locale.getDefault())

        companion object {
            // Must stay in constant order, since toString indexes strings by ordinal.
            private val ids = listOf(
                    R.string.PRO_none,
                    R.string.PRO_jesse_engelbrecht,
                    R.string.PRO_nick_matthew,
                    R.string.PRO_laura_massaro,
                    R.string.PRO_custom
            )

            // Resolved once, when the companion is first used.
            val strings = ids.map { APP.getString(it) }
        }
    }
