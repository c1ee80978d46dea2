/*
 * Wraps a SetupSensorTask built from the two force flags, lets the base action run, then passes
 * the resulting sensor to the shared sensor repository.
 */
package uk.co.mivoza.squash.tasks

import timber.log.Timber
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.Sensor
import uk.co.mivoza.squash.support.types.TaskState

class SetupSensorAction( forceReBind:Boolean, forceFirmwareUpdate:Boolean) :SensorAction() {

    override val task: SetupSensorTask =  SetupSensorTask( forceReBind, forceFirmwareUpdate)

    override suspend fun run(){
        super.run()
        // Uses reference inequality against the NO_SENSOR sentinel, so the repository is left
        // unchanged unless the task reached FINISHED and holds a sensor other than that sentinel.
        if (task.taskState==TaskState.FINISHED && task.sensor!== Sensor.NO_SENSOR){
            Timber.d("startSetup: replacing sensor with ${task.sensor}")
            SQUASH.sensorRepository.replaceSensor(task.sensor)
        }
    }
}
