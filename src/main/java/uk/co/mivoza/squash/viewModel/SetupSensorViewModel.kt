/*
 * Drives the sensor setup screen by matching the live TaskState of the running SetupSensorTask
 * against a fixed, ordered table of stages and their possible outcomes. Both output LiveData
 * follow SensorController.sensorActionLD through switchMap, so they re-attach to each new action's
 * task and stop updating when the current action is not a setup task. startSetup launches a new
 * SetupSensorAction built from the two option flags. stopSetup, permissionDenied and the serial
 * and firmware getters reach the task through SensorController.sensorAction at the moment they are
 * called.
 */
package uk.co.mivoza.squash.viewModel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.support.types.TaskState
import uk.co.mivoza.squash.tasks.SensorAction
import uk.co.mivoza.squash.tasks.SensorController
import uk.co.mivoza.squash.tasks.SetupSensorAction
import uk.co.mivoza.squash.tasks.SetupSensorTask

class SetupSensorViewModel: ViewModel() {

    /**
     * Button choices attached to a Result. The when in getTitleId is exhaustive with no else
     * branch, so a new constant will not compile until it is given a title string.
     */
    enum class StepAction {
        EXIT, GRANT, RETRY, DONE, ENABLE;

        @StringRes
        fun getTitleId(): Int = when(this) {
            StepAction.EXIT -> R.string.SETUP_action_exit
            StepAction.GRANT -> R.string.SETUP_action_grant
            StepAction.RETRY -> R.string.SETUP_action_retry
            StepAction.DONE -> R.string.SETUP_action_done
            StepAction.ENABLE -> R.string.SETUP_action_enable
        }

    }

    /**
     * One step of the setup, identified by the TaskState reported while the step runs, with four
     * text resources and the outcomes that can end or interrupt it; toString shows only the state,
     * so logs omit the resource ids.
     */
    class Stage(val state: TaskState, @StringRes val before: Int, @StringRes val after: Int,
                @StringRes val during: Int, @StringRes val desc: Int,
                val results: Array<Result>) {
        override fun toString(): String {
            return "Stage(state=$state)"
        }
    }

    /**
     * An outcome within a Stage, matched by its TaskState; action defaults to null, meaning no
     * button, and makesProgress defaults to false, which in the table only FIRMWARE_OUT_OF_DATE
     * overrides.
     */
    class Result(val state: TaskState, @StringRes val during: Int, @StringRes val desc: Int,
                 val action: StepAction? = null, val makesProgress: Boolean = false ) {
        override fun toString(): String {
            return "Result(state=$state)"
        }
    }

    /**
     * The stage located for a TaskState, plus the matching outcome; result is null when the state
     * is the stage's own running state.
     */
    data class StageResult(val stage: Stage, val result: Result?)

    /**
     * Order matters: stageResultFor scans stages first to last and returns the first hit, so a
     * TaskState listed in two places would always resolve to the earlier entry, and one listed
     * nowhere yields a null StageResult.
     */
    val stages = arrayOf(

        Stage(
            TaskState.CHECKING_CONFIG,
            R.string.SETUP_config_before, R.string.SETUP_config_after,
            R.string.SETUP_config_during, R.string.SETUP_config_desc,
            arrayOf(
                Result(TaskState.BLE_NOT_ENABLED,
                    R.string.SETUP_ble_problem, R.string.SETUP_ble_problem_desc,
                    StepAction.ENABLE),
                Result(TaskState.LOCATION_NOT_ENABLED,
                    R.string.SETUP_location_problem, R.string.SETUP_location_problem_desc,
                    StepAction.RETRY),
                Result(TaskState.CONFIG_PROBLEM,
                    R.string.SETUP_config_problem, R.string.SETUP_config_problem_desc,
                    StepAction.EXIT),
                Result(TaskState.MISSING_FEATURES,
                    R.string.SETUP_missing_features, R.string.SETUP_missing_features_desc,
                    StepAction.EXIT),
                Result(TaskState.PERMISSION_DENIED,
                    R.string.SETUP_permission_denied, R.string.SETUP_permission_denied_desc,
                    StepAction.GRANT))
        ),
        Stage(
            TaskState.SEARCHING,
            R.string.SETUP_search_before, R.string.SETUP_search_after,
            R.string.SETUP_search_during, R.string.SETUP_search_desc,
            arrayOf(
                Result(TaskState.SENSOR_NOT_FOUND,
                    R.string.SETUP_sensor_not_found, R.string.SETUP_sensor_not_found_desc,
                    StepAction.RETRY))
        ),
        Stage(
            TaskState.CONNECTING,
            R.string.SETUP_connecting_before, R.string.SETUP_connecting_after,
            R.string.SETUP_connecting_during, R.string.SETUP_connecting_desc,
            arrayOf(
                Result(TaskState.CONNECTED,
                    R.string.SETUP_connected, R.string.SETUP_connected_desc),
                Result(TaskState.CONNECTION_PROBLEM,
                    R.string.SETUP_connection_problem, R.string.SETUP_connection_problem_desc,
                    StepAction.RETRY),
                Result(TaskState.INCOMPATIBLE_DEVICE,
                    R.string.SETUP_incompatible_device, R.string.SETUP_incompatible_device_desc,
                    StepAction.RETRY))
        ),
        Stage(
            TaskState.BONDING,
            R.string.SETUP_bond_before, R.string.SETUP_bond_after,
            R.string.SETUP_bond_during, R.string.SETUP_bond_desc,
            arrayOf(
                Result(TaskState.BOND_FAILED,
                    R.string.SETUP_bond_failed, R.string.SETUP_bond_failed_desc,
                    StepAction.RETRY))
        ),
        Stage(
            TaskState.CHECKING_FIRMWARE,
            R.string.SETUP_firmware_before, R.string.SETUP_firmware_after,
            R.string.SETUP_firmware_during, R.string.SETUP_firmware_desc,
            arrayOf(
                Result(TaskState.APP_OUT_OF_DATE,
                    R.string.SETUP_app_out_of_date, R.string.SETUP_app_out_of_date_desc,
                    null),
                Result(TaskState.FIRMWARE_OUT_OF_DATE,
                    R.string.SETUP_firmware_out_of_date, R.string.SETUP_firmware_out_of_date_desc,
                    null, makesProgress = true),
                Result(TaskState.FIRMWARE_PROBLEM,
                    R.string.SETUP_firmware_update_problem, R.string.SETUP_firmware_update_problem_desc,
                    StepAction.RETRY),
                Result(TaskState.FIRMWARE_VALIDATION,
                    R.string.SETUP_firmware_validation, R.string.SETUP_firmware_validation_desc,
                    null),
                Result(TaskState.FINISHED,
                    R.string.SETUP_finished, R.string.SETUP_finished_desc,
                    StepAction.DONE))
        )

    )

    /**
     * A source LiveData whose value is used as a trigger for the outputs
     */
    private val ssTaskStateLD = SensorController.sensorActionLD.switchMap {
        // When the action's task is not a SetupSensorTask the lambda returns null, so switchMap
        // drops the previous task's source and the output keeps its last value instead of
        // following the old task.
        taskStateSource(it) }

    /**
     * The Setup progress, maintained by the SetupSensorTask
     */
    val ssProgressLD = SensorController.sensorActionLD.switchMap {
        // Switches the same way as the TaskState source, so progress comes from the task of the
        // current action.
        progressSource(it) }

    /**
     * The Setup Stage/Result, as a LiveData, derived from the TaskState LiveData
     */
    val stageResultLD = ssTaskStateLD.map { stageResultFor(it) }

    // options for the next setup
    var forceReBind: Boolean = false
    /**
     * Both flags are read only when startSetup builds an action; forceFirmwareUpdate is cleared
     * after each start while forceReBind keeps its value.
     */
    var forceFirmwareUpdate: Boolean = false

    /**
     * The Serial Number of the Sensor being set up
     */
    val serialNumber: String?
        get() = setupSensorTask?.serialNumber

    /**
     * The current firmware revision of the Sensor being set up
     */
    val firmwareRevision: String?
        get() = setupSensorTask?.firmwareRevision

    /**
     * TaskState source for the LiveData Transformation upon which the outputs depend
     *
     * @param action the current Sensor Action, as an Action
     * @return the source - the TaskState LiveData from the SetupSensorTask
     */
    private fun taskStateSource(action: SensorAction?): LiveData<TaskState>? {
        // The as? cast gives null for any other task type, and a null action also gives null.
        return (action?.task as? SetupSensorTask)?.taskStateLD
    }

    /**
     * Progress source for the LiveData Transformation upon which the output depends
     *
     * @param action the current Sensor Action, as an Action
     * @return the source - the progress LiveData from the SetupSensorTask
     */
    private fun progressSource(action: SensorAction?): LiveData<Int>? {
        val res = (action?.task as? SetupSensorTask)?.progressLD
        Timber.d("ssProgressLD res=$res")
        return res
    }

    /**
     * Find the current StageResult for a particular TaskState
     *
     * @param state the value of the TaskState LiveData (state from the SetupSensorTask)
     * @return a value for the StageResult LiveData
     */
    private fun stageResultFor(state: TaskState?): StageResult? {
        Timber.d("onStateChange to: $state")
        // Example: CONNECTED matches neither CHECKING_CONFIG, SEARCHING nor their outcomes, so the
        // scan reaches CONNECTING and returns it with the CONNECTED result; SEARCHING itself
        // returns the SEARCHING stage with a null result.
        for (stage in stages) {
            var result: Result? = null
            // A stage whose own state matches skips the outcome search and is returned with a null
            // result.
            if (stage.state != state) {
                for (r in stage.results) {
                    if (r.state == state) {
                        result = r
                        break
                    }
                }
                // No outcome of this stage matches, so the scan moves on to the next stage.
                if (result == null) continue
            }
            return StageResult(stage,result)
        }
        // Reached for a null state or a state absent from the table.
        return null
    }

    /**
     * Looked up again on every access, so it follows whatever action SensorController holds now,
     * not necessarily the one the LiveData were attached to.
     */
    private val setupSensorTask: SetupSensorTask?
        get() = (SensorController.sensorAction?.task as? SetupSensorTask)

    /**
     * Start the setup
     */
    fun startSetup() {
        Timber.d("startSetup")
        // The flags are copied into the action here, so clearing forceFirmwareUpdate below does
        // not affect this run.
        val action = SetupSensorAction(forceReBind, forceFirmwareUpdate)
        // viewModelScope cancels this launch if the ViewModel is cleared; runAction is called on
        // the main dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            SensorController.runAction(action)
        }
        forceFirmwareUpdate = false
    }

    /**
     * Stop the setup
     *
     */
    fun stopSetup() {
        // Does nothing when the current action is not a setup task.
        setupSensorTask?.cancel()
    }

    /**
     * Inform the SetupSensorTask that permissions have been denied
     *
     */
    fun permissionDenied() {
        // PERMISSION_DENIED is listed as an outcome of CHECKING_CONFIG, so if the task publishes
        // it on taskStateLD, stageResultLD shows that stage with the GRANT action.
        setupSensorTask?.changeState(TaskState.PERMISSION_DENIED)
    }

}
