package uk.co.mivoza.squash.tasks

import kotlinx.coroutines.sync.Semaphore
import timber.log.Timber
import uk.co.mivoza.squash.support.types.TaskState

/*
* An action represents the high level operation to be performed.
* SensorAction is there to allow the SensorController
* to be agnostic about what is to be done. The object runs
* its Task and informs subclasses, via onStateChanged,
* of changes of state.
*
* run() suspends until the task reaches a terminal state.
*/

abstract class SensorAction {

    /**
     * Starts with its only permit taken, so acquire() below suspends until a terminal state
     * releases it.
     */
    private val taskIsRunning = Semaphore(1, 1)

    abstract val task: SensorTask

    open fun onStateChanged(taskState: TaskState) {}

    open suspend fun run() {
        Timber.d("runTask started=$task")

        // observeForever must be called on the main thread.
        task.taskStateLD.observeForever { taskState ->
            onStateChanged(taskState)
            if (taskState.isTerminal()) {
                Timber.d("onTaskComplete releasing semaphore")
                taskIsRunning.release()
            }
        }

        task.run()

        // Wait until the task reaches a terminal state
         taskIsRunning.acquire()

        Timber.d("runTask exiting")
    }
}
