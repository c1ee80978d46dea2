/*
 * Kinds of session, with a lookup that turns a stored ordinal back into a constant.
 */
package uk.co.mivoza.squash.support.types

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

enum class SessionType {
    UNKNOWN,
    MATCH,
    COACHING,
    PRACTICE;

    companion object {
        /**
         * An ordinal past the last constant, such as 7, returns UNKNOWN after recording the value
         * in Crashlytics and logging an error.
         */
        fun fromOrdinal(value: Int): SessionType =
            if (value < values().size) values()[value] else UNKNOWN.also {
                FirebaseCrashlytics.getInstance().setCustomKey("SessionTypeValue", value)
                Timber.e(IndexOutOfBoundsException())
            }
    }
}
