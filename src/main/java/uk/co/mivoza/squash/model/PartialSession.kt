/*
 * Stands in for a sensor session before analysis, with the current sensor's uid, the creation
 * time, schema id -1 and zero court time. Analysis turns its data into a Match, a Practice or
 * null.
 */
package uk.co.mivoza.squash.model

import java.util.Calendar
import timber.log.Timber
import uk.co.mivoza.squash.classification.SessionData
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.practice.Practice

class PartialSession(override val sessionId: Int) :
    ISession {

    override var uid: Int = 0
    override var deviceId: Int = SQUASH.sensor.uid
    override val schemaId: Int
        get() = -1

    override val playedAt: Calendar = Calendar.getInstance()
    override val rowType: RowType = RowType.Sensor
    override val courtTime: Float = 0F

    override val hasDetails: Boolean = false

    // returns `null` if the data is neither a valid match nor a valid practice
    override fun analyze(sessionData: SessionData): ISession? {
        Timber.d("analyze: $this")
        val match = Match(sessionData)
        // Match is tried first, and the data counts as a practice only when the match stats are
        // not valid.
        return when {
            match.requireStats.isValid() -> match
            else -> Practice(sessionData).takeIf { it.isValid() }
        }
    }
}
