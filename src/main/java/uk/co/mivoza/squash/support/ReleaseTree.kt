/*
 * Timber tree that sends error-level logs to Firebase Crashlytics as exceptions and drops every
 * other priority.
 */
package uk.co.mivoza.squash.support

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class ReleaseTree() : Timber.Tree() {
    private val crashlytics: FirebaseCrashlytics =
        FirebaseCrashlytics.getInstance()

    override fun log(
        priority: Int, tag: String?, message: String, throwable: Throwable?
    ) = when (priority) {
        // A missing throwable is replaced by an Exception carrying the message.
        Log.ERROR -> crashlytics.recordException(throwable ?: Exception(message))
        else -> Unit
    }
}
