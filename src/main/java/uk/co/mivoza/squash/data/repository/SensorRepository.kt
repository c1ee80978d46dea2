/*
 * Tracks the current Sensor, starting from NO_SENSOR, and saves every change through saveDB. Load
 * takes only the first stored row, and an empty result leaves the current sensor unchanged.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.Sensor

class SensorRepository : BaseRepository<Sensor>(RowType.Sensor) {
    private var mutableModel: Sensor = Sensor.NO_SENSOR
    val model: Sensor get() = mutableModel

    fun create(sensor: Sensor) {
        mutableModel = sensor
        saveDB(sensor)
    }

    fun load() {
        val list = loadListDB()
        if (list.isNotEmpty()) mutableModel = list[0]
    }

    fun replaceSensor(newSensor: Sensor) {
        var updatedSensor = newSensor
        // Replacing NO_SENSOR keeps its uid on the new sensor.
        if (model === Sensor.NO_SENSOR) {
            updatedSensor =
                newSensor.copy(uid = model.uid)
        } else if (model.serialNumber == newSensor.serialNumber) {
            updatedSensor =
                newSensor.copy(
                    numSyncedSessions = model.numSyncedSessions,
                    numSyncedImpacts = model.numSyncedImpacts,
                    uid = model.uid
                )
        }
        saveDB(updatedSensor)
        this.mutableModel = updatedSensor
    }

    fun updateSyncPoint(numSyncedSessions: Int, numSyncedImpacts: Int) {
        mutableModel = model.copy(
            numSyncedSessions = numSyncedSessions,
            numSyncedImpacts = numSyncedImpacts
        ).also { it.batteryLevel = model.batteryLevel }
        saveDB(mutableModel)
    }

    fun factoryReset() {
        mutableModel = mutableModel.copy(
            numSyncedSessions = 0,
            numSyncedImpacts = 0,
            uid = 0
        )
        saveDB(mutableModel)
    }
}
