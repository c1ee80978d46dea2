/*
 * Sends the RESET control-point command and, once super.run() returns, factory-resets the sensor
 * repository, but only if the task ended FINISHED.
 */
package uk.co.mivoza.squash.tasks

import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.TaskState

class FactoryResetCommandAction: CommandAction(ControlPoint.RESET) {
    override suspend fun run() {
        super.run()

        if (task.taskState == TaskState.FINISHED) {
            SQUASH.sensorRepository.factoryReset()
        }
    }
}
