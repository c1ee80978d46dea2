package uk.co.mivoza.squash.tasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import timber.log.Timber
import uk.co.mivoza.squash.support.types.SensorState
import uk.co.mivoza.squash.support.types.TaskState

object SensorController {
    private val sensorActionMLD = MutableLiveData<SensorAction?>()
    val sensorActionLD: LiveData<SensorAction?> = sensorActionMLD

    /**
     * Tracks the current action's task state, or noTaskLD (INIT) when there is none.
     */
    private val currTaskStateLD: LiveData<TaskState> = sensorActionLD.switchMap { sensorAction ->
        sensorAction?.task?.taskStateLD ?: noTaskLD
    }

    private val noTaskLD: LiveData<TaskState> = MutableLiveData(TaskState.INIT)

    /*
     * Mapping taskStates to sensorState:
     *
     * sensorAction:    NULL    x      x      x
     * taskState:       x       FAIL   END    x
     * sensorState   FREE       FAIL   SUCC    CONNECTING / IN_PROGRESS
     */
    val sensorStateLD: LiveData<SensorState> = currTaskStateLD.map { taskState ->
        when {
            // Checked first, so clearing the action reports FREE whatever the last task state was.
            sensorAction == null -> SensorState.FREE
            // FINISHED is terminal too, so it must be tested before isTerminal.
            taskState == TaskState.FINISHED -> SensorState.SUCCEEDED
            taskState.isTerminal() -> SensorState.FAILED
            taskState.isConnecting() -> SensorState.CONNECTING
            else -> SensorState.IN_PROGRESS
        }
    }

   // These ones allow synchronous getting of state
    val sensorAction get() = sensorActionLD.value
    val sensorState get() = sensorStateLD.value
    val syncAction get() = sensorAction as? SyncAction
    val liveAction get() = sensorAction as? LiveAction

    /*
    * Waits while running an action
     */

    suspend fun runAction(sensorAction: SensorAction): Boolean {
        // Fails at once if an action is set; otherwise returns true once it ends, failed or not.
        Timber.d("run (was ${this.sensorAction}) this=$this")

        // We already have something running so fail
        if (this.sensorAction != null) {
            return false
        }

        Timber.d("run new action is $sensorAction")
        sensorActionMLD.value = sensorAction
        // Cleared even when the caller is cancelled while the action runs.
        try { sensorAction.run() } finally { sensorActionMLD.value = null }

        return true
    }

    fun cancelAction() {
        Timber.d("cancelAction (was $sensorAction), this=$this")
        // Only asks the task to stop; runAction still waits for a terminal state.
        sensorAction?.task?.cancel()
    }
}
