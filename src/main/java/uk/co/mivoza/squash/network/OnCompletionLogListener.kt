/*
 * Logs whether a Firebase task succeeded, tagged with the operation name passed in.
 */
package uk.co.mivoza.squash.network

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import timber.log.Timber

/**
 * OnCompletionLogListener - log completed task success or not
 */
class OnCompletionLogListener<TResult>(private val op: String) : OnCompleteListener<TResult> {
    override fun onComplete(task: Task<TResult>) {
        if (task.isSuccessful) {
            Timber.d("$op:success")
        } else {
            // On failure, logs a warning with the task's exception.
            Timber.w("$op:failure, task.exception=${task.exception}")
        }
    }
}
