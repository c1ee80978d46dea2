package uk.co.mivoza.squash.model

import java.util.Calendar
import kotlin.comparisons.compareBy
import uk.co.mivoza.squash.classification.SessionData
import uk.co.mivoza.squash.data.repository.FeedItem

/**
 * The natural order puts higher device ids first, then higher session ids, so sorted() gives
 * descending order, not ascending.
 */
interface ISession: Comparable<ISession>, FeedItem {
    /**
     * Device Id
     */
    var deviceId: Int

    /**
     * Unique id
     */
    override var uid: Int

    /**
     * Get the Session Id
     */
    val sessionId: Int

    /**
     * Get the date/time played at
     */
    val playedAt: Calendar

    /**
     * Get the Schema Id
     */
    val schemaId: Int

    /**
     * Convert the session; returns this session by default
     */
    fun convert(): ISession = this

    /**
     * Is Complete?
     */
    val isComplete: Boolean get() = false

    /**
     * Get the court time
     */
    val courtTime: Float

    /**
     * Apply Session Analysis
     */
    fun analyze(sessionData: SessionData) : ISession?

    /**
     * Compare Session against others
     */
    override fun compareTo(other: ISession): Int = comparator.compare(this, other)

    /**
     * Feed id built from the device id in the high bits plus the session id
     */
    override val feedId: Int get() {
        // Device 2 with session 5 gives 2 * 65536 + 5 = 131077. Feed ids stay distinct only while
        // sessionId is within 0..65535 and deviceId within 0..32767. Beyond that, values overlap
        // another device's ids or wrap negative.
        return (deviceId shl 16) + sessionId
    }

    companion object {
        /**
         * Default Schema Id
         */
        const val DEFAULT_SCHEMA_ID = 3

        /**
         * Current Schema Id
         */
        const val CURRENT_SCHEMA_ID = 4

        /**
         * All Schema Ids
         */
        const val ALL_SCHEMA_IDS = -1

        /**
         * Comparator ordering by descending device id, then descending session id
         */
        private val comparator = compareBy<ISession> { session ->
            -session.deviceId
        }.thenBy { session ->
            -session.sessionId
        }
    }
}
