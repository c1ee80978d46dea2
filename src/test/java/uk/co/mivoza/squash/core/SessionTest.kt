package uk.co.mivoza.squash.core

import android.bluetooth.BluetoothGattCharacteristic
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import uk.co.mivoza.squash.AppTestRunner
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.classification.SessionData
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.PartialSession
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.Squash
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.domain.Metric
import android.util.JsonReader
import java.io.StringReader
import java.util.GregorianCalendar
import java.util.UUID

/** A session synced in the sensor's byte layouts, classified, and recorded into the feed, bests, achievements and challenges. */
@RunWith(AppTestRunner::class)
class SessionTest {
    private val flash = JSONObject(TestSupport.flash.readText())

    // Impact record fields in wire order with their byte widths (schema 4: 52 bytes)
    private val impactLayout = ("impactId 4 strikeSN 4 gzStrike 2 gyStrike 2 gxStrike 2 vibMaxDly 1 vibMax 2 fwdMaxDly 1 " +
        "fwdMax 2 fwdSlope 2 fwdZeroDly 1 fwdAngle 2 dwnMaxDly 1 dwnMax 2 dwnZeroDly 1 dwnAngle 2 ldAngle 2 hdMaxDly 1 " +
        "hdStartDly 1 hdMax 2 hdAngle 2 prep 1 tMax 2 ftZeroDly 1 ftyAngle 2 ftzAngle 2 ftDly 1 ftAngle 2 ftRoll 2")
        .split(" ").chunked(2).map { it[0] to it[1].toInt() }

    private fun characteristic(fields: List<Pair<Int, Int>>) =
        BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0).apply {
            value = fields.flatMap { (v, width) -> List(width) { (v shr 8 * it).toByte() } }.toByteArray()
        }

    /** Syncs session i of flash.json as SyncTask does, under the given id, keeping its first n impacts. */
    private fun sync(i: Int, n: Int = 100000, id: Int = i): SessionData {
        val s = flash.getJSONArray("sessionData").getJSONObject(i)
        val first = s.getInt("firstImpactRef")
        val last = minOf(s.getInt("lastImpactRef"), first + n - 1)
        val data = SessionData(characteristic(listOf(id to 2, s.getInt("type") to 1, s.getInt("rtcLow") to 4,
            s.getInt("rtcHigh") to 1, 0 to 2, first to 4, last to 4, s.getInt("schemaId") to 1)))
        data.setupSessionData()
        val impacts = flash.getJSONArray("impactData")
        for (ref in first..last) {
            val imp = impacts.getJSONObject(ref)
            assertTrue(data.add(ImpactData(characteristic(impactLayout.map { (k, w) -> imp.getInt(k) to w }), data.schemaId)))
        }
        assertTrue(data.isComplete)
        return data
    }

    @Test
    fun recordedSessionIsAMatch() {
        val match = PartialSession(0).analyze(sync(0)) as Match
        val stats = match.requireStats
        assertTrue(stats.isValid())
        // flash.json's match was laid out as three games of 18, 20 and 16 rallies
        assertEquals(261, stats.numShots)
        assertEquals(54, stats.numRallies)
        assertEquals(listOf(18, 20, 16), stats.ralliesPerGame)
        assertEquals(1277.6f, stats.matchDuration, 1f)
        assertTrue(stats.totalEnergy > 0 && stats.avgShotPower > 0 && stats.avgRacketPrep > 0)
    }

    @Test
    fun sessionHeaderDatesAndBoundsTheSession() {
        // schema 0 dates the session by its 40-bit clock: high byte 1, low word 2^31, in ms
        val data = SessionData(characteristic(listOf(3 to 2, 0 to 1, Int.MIN_VALUE to 4, 1 to 1, 0 to 2, 0 to 4,
            10 to 4, 0 to 1)))
        assertEquals(GregorianCalendar(0, 0, 0, 0, 0, (((1L shl 32) + (1L shl 31)) / 1000).toInt()), data.playedAt)
        // the same clock in a stored session's JSON
        val stored = SessionData(JsonReader(StringReader("""{"rtcLow":2147483648,"rtcHigh":1,"type":0,"schemaId":0}""")))
        assertEquals(data.playedAt, stored.playedAt)
        // a last ref past the first free impact id is clamped to the last impact there is
        data.validate(0, 5)
        data.setupSessionData()
        assertEquals(4, data.lastImpactRef)
        assertEquals(5, data.numImpacts)
    }

    @Test
    fun shortSessionIsPracticeOrJunk() {
        val practice = PartialSession(1).analyze(sync(1)) as Practice
        assertEquals(60, practice.numShots)
        assertNull(PartialSession(1).analyze(sync(1, 20)))
    }

    @Test
    fun matchUpdatesRecordsAndReloads() {
        val first = PartialSession(0).analyze(sync(0)) as Match
        SQUASH.updateMatch(first)
        assertEquals(6, first.personalBests.size)
        // The same figures again are no new best
        val second = PartialSession(1).analyze(sync(0, id = 1)) as Match
        SQUASH.updateMatch(second)
        assertEquals(emptyList<Metric>(), second.personalBests)

        TestSupport.idle()
        SQUASH = Squash()
        assertEquals(listOf(second, first).map { it.sessionId }, SQUASH.feedRepository.model.feed.map { (it as Match).sessionId })
        assertEquals(first.requireStats.numShots, (SQUASH.feedRepository.model.feed[1] as Match).numShots)
        assertEquals(first.longestRallyByShots.toFloat(), SQUASH.personalBests.longestRallyByShots!!.value)
        with(SQUASH.achievements) {
            assertEquals(2, matchesPlayed)
            assertEquals(2 * first.numShots, shotsPlayed)
            assertEquals(2 * first.courtTime, timeOnCourt, 1f)
        }
        with(SQUASH.challengesRepository.challengesList.single().achieved) {
            assertEquals(2 * first.courtTime, timeOnCourt, 1f)
            assertEquals(first.requireStats.longestRallyByTime, longestRallyByTime)
        }
    }
}
