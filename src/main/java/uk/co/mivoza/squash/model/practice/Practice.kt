/*
 * Represents a practice session whose sub-items are shot groups, built either from sensor
 * `SessionData` or started live with a single `SingleShotGroup`. The `SessionData` constructor and
 * `analyze` both run `merge`, which raises court time and appends an `OffLineGroup` covering
 * impacts the sensor saw beyond the shots already counted. While recording, `addLeaf` resets court
 * time to the wall-clock time since `playedAt`. `convert` turns the practice into a `Match` with
 * converted notes.
 */
package uk.co.mivoza.squash.model.practice

import java.util.Calendar
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber
import uk.co.mivoza.squash.classification.SessionData
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.PracticeNotes
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.units.CalendarAsStringSerializer

@Serializable
data class Practice(
    @Transient
    override var uid: Int = 0,
    override var deviceId: Int,
    override val sessionId: Int,
    @Serializable(with = CalendarAsStringSerializer::class)
    override val playedAt: Calendar,
    override var courtTime: Float,
    override val schemaId: Int,
    val notes: PracticeNotes,
    override val subItems: MutableList<PracticeItem> = mutableListOf()
) : ISession, Group() {

    override val hasDetails = true

    override val isComplete: Boolean = true

    override val rowType: RowType = RowType.Practice

    // is the practice long enough to count
    fun isValid() = numShots >= MIN_SHOTS_PER_PRACTICE

    /**
     * Throws if `subItems` is empty or its first item is not a `ShotGroup`.
     */
    val currGroup
        get() = subItems.first() as ShotGroup

    constructor(data: SessionData) : this(
        sessionId = data.sessionId,
        deviceId = SQUASH.sensor.uid,
        playedAt = data.playedAt,
        courtTime = data.courtTime,
        schemaId = data.schemaId,
        notes = PracticeNotes(
            title = "Practice ${data.sessionId}"
        )
    ) {
        merge(data)
    }

    override fun analyze(sessionData: SessionData): Practice {
        Timber.d("analyze: $this")
        merge(sessionData)
        return this
    }

    /**
     * Court time only grows here, so a smaller sensor value is ignored.
     */
    private fun merge(data: SessionData) {
        // from the sensor, update the session court time
        if (data.courtTime > courtTime)
            courtTime = data.courtTime

        // add any shots we have seen in the sensor who are missing in the practice items
        val unknownShots = (data.numImpacts - numShots).coerceAtLeast(0)
        // With 60 impacts and 45 counted shots this adds `OffLineGroup(15)`. If counted shots
        // exceed impacts, a group of 0 is still appended.
        subItems.add(OffLineGroup(unknownShots))
    }

    constructor(sessionId: Int) : this(
        uid = 0,
        deviceId = SQUASH.sensor.uid,
        sessionId = sessionId,
        playedAt = Calendar.getInstance(),
        courtTime = 0f,
        schemaId = ISession.CURRENT_SCHEMA_ID,
        notes = PracticeNotes(title = "Practice $sessionId"),
        subItems = mutableListOf(SingleShotGroup())
    )

    /**
     * Court time becomes seconds elapsed since `playedAt`, so 90,500 ms gives 90.5.
     */
    override fun addLeaf(shotSet: PracticeItem) {
        super.addLeaf(shotSet)

        // update the court time of the practice
        courtTime =
            (Calendar.getInstance().timeInMillis - playedAt.timeInMillis) / 1000f

    }

    /**
     * Only `SingleShotGroup` items contribute; every other sub-item adds 0.
     */
    fun ratingChange(): Float {
        return subItems.sumOf {
            (it as? SingleShotGroup)?.ratingChange()?.toDouble() ?: 0.0
        }.toFloat()
    }

    fun wasWorkedOn(shotClass: ShotClass): Boolean {
        return subItems.find { x ->
            x is SingleShotGroup && x.shotClass == shotClass
        } != null
    }

    /**
     * The seventh positional `Match` argument is passed as null.
     */
    override fun convert(): Match {
        return Match(
            uid = this.uid,
            deviceId = this.deviceId,
            sessionId = this.sessionId,
            playedAt = this.playedAt,
            courtTime = this.courtTime,
            schemaId = this.schemaId,
            null,
            notes = this.notes.toMatchNotes()
        )
    }

    companion object {
        /**
         * `isValid` compares `numShots` against this threshold.
         */
        private const val MIN_SHOTS_PER_PRACTICE = 50
    }
}
