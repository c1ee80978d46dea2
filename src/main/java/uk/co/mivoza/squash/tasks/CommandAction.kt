/*
 * Wraps one control-point command in a CommandTask for SensorAction.
 */
package uk.co.mivoza.squash.tasks

import uk.co.mivoza.squash.support.types.ControlPoint

open class CommandAction(cmd: ControlPoint): SensorAction() {

    override val task = CommandTask(cmd)
}
