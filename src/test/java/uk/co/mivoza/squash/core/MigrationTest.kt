/*
 * Stores data in older formats by hand and checks what the model makes of it. The stored data is
 * either JSON rows with jsonVersion 0 or 1 in the Room table, or a legacy SYSTEM.BIN file in the
 * app's files folder. Assigning a new Squash to SQUASH loads and migrates that data, and
 * APP.fatalException being null shows that nothing threw. The @Before step empties the table so
 * that only each test's own rows are read. The string fields are pieces of older JSON, and
 * checkMigrated holds the checks shared by the first load and by the reload of the rows that were
 * written back.
 */
package uk.co.mivoza.squash.core

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import uk.co.mivoza.squash.AppTestRunner
import uk.co.mivoza.squash.TestSupport
import uk.co.mivoza.squash.data.database.AppDatabase
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.data.database.SystemEntry
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.Squash
import uk.co.mivoza.squash.model.practice.OffLineGroup
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.model.practice.StatGroup
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.Side
import uk.co.mivoza.squash.support.types.Standard
import uk.co.mivoza.squash.support.types.VelocityUnits
import java.io.File

/** Stored data of older versions: rows of each older JSON version, and an older install's SYSTEM.BIN. */
@RunWith(AppTestRunner::class)
class MigrationTest {
    /**
     * A date fragment put into every session's JSON.
     */
    private val date = "\"playedAt\":\"2019-03-02T10:00:00+0000\""
    private val tracking = """{"timeOnCourt":1,"longestRallyByTime":2,"shotsPracticed":3,"rallyQuality":4,"effortLevel":5,"energyUsed":6}"""
    /**
     * Flat stats fields. match0 places them at the top level, while match1 nests them under
     * "stats".
     */
    private val stats0 = """"avgRallyDuration":12,"numShots":300,"energyUsed":500,"effortLevel":8,"timeInPlay":1200,
        "matchTime":2400,"longestRallyByShots":30,"longestRallyByTime":40,"fastestShot":20,"rallyQuality":5,"numRallies":3,
        "matchPace":1.2,"playRatio":0.5,"avgRacketPrep":0.3,"shotPower":15,
        "winnersByHandType":{"driveLeft":1,"driveRight":2,"dropLeft":3,"dropRight":4},
        "losersByHandType":{"driveLeft":0,"driveRight":0,"dropLeft":0,"dropRight":1}"""
    /**
     * The version-0 match shape, with score and opponent as top-level fields; the score "11-7"
     * becomes notes.result.mine == 11.
     */
    private fun match0(id: Int) = """{"id":$id,$date,"courtTime":2400,$stats0,"score":"11-7","opponent":"Ann"}"""
    /**
     * A version-1 match with a notes object and a personalBests list. It is the only row stored
     * with jsonVersion 1.
     */
    private val match1 = """{"deviceId":0,"id":8,$date,"courtTime":1800,"schemaId":4,"stats":{$stats0},"notes":{"opponent":"Bob"},
        "personalBests":["RALLY_QUALITY"]}"""
    /**
     * One shot set with two RACKET_PREP values, which counts as 2 shots after migration.
     */
    private val set0 = """"shotType":1,"hand":1,"pro":0,"acc":0.5,"con":0.6,"shots":{"RACKET_PREP":[0.2,0.3]}"""
    /**
     * Two sets, and a goal tree with one shot class holding one RACKET_PREP goal of 0.25.
     */
    private val practice0 = """{"shotSets0":[{$set0},{$set0}],"numShots":4,"id":9,$date,"courtTime":600,
        "sessionGoal":{"children":[{"shotClass":{"hand":1,"shotType":1},
        "children":[{"stat":"RACKET_PREP","tgtValue":0.25,"children":[{}]}]}]}}"""
    /**
     * Numeric enum codes: standard 5 loads as Standard.ELITE and hand 0 as Side.LEFT.
     */
    private val player0 = """{"firstName":"Zoë","lastName":"Lee","yearOfBirth":1980,"email":"a@b.c","height":1.7,"weight":60,
        "hand":0,"gender":1,"standard":5}"""

    // Start from an empty database, as an older install's first start of this version does
    @Before
    fun emptyDatabase() {
        // Idling first lets writes still pending from the app's start land before the rows are
        // deleted, so none of them come back later.
        TestSupport.idle()
        runBlocking { AppDatabase.instance.systemDao.deleteAllRows() }
    }

    @Test
    fun olderRowsMigrateOnLoad() {
        // Six rows: two matches, a practice, challenges, the player and custom swing data.
        val rows = listOf(match0(7) to RowType.Match, match1 to RowType.Match, practice0 to RowType.Practice,
            """{"target":$tracking}""" to RowType.Challenges, player0 to RowType.Player,
            """{"name":"mine","shotSets":[{$set0}]}""" to RowType.CustomSwingData)
        runBlocking {
            // The uids are i + 1, so 1 to 6. jsonVersion is 1 only for match1 and 0 for every
            // other row.
            AppDatabase.instance.systemDao.insertRows(rows.mapIndexed { i, (json, type) ->
                SystemEntry(json, if (json == match1) 1 else 0, type, i + 1) })
        }
        SQUASH = Squash()
        assertNull(APP.fatalException)
        // The custom data's single set comes from set0, so numShots is 2.
        assertEquals(2, APP.targetSwingData.customData.data.single().numShots)
        checkMigrated()

        // Each row is written back in its current version, and loads as it is
        TestSupport.idle()
        // Once write-back has run, each row's jsonVersion equals its row type's migrator
        // currVersion, or 0 where the type has no migrator.
        runBlocking { AppDatabase.instance.systemDao.getRowsByType(RowType.values().toList()) }.forEach {
            assertEquals(it.rowType.migrator?.currVersion ?: 0, it.jsonVersion)
        }
        SQUASH = Squash()
        checkMigrated()
    }

    @Test
    fun practiceWithGoalsButNoSetsMigratesAsOffLineShots() {
        // Swaps the two sets for an empty list but keeps the goal tree and "numShots":4.
        val noSets = practice0.replace(""""shotSets0":[{$set0},{$set0}]""", """"shotSets0":[]""")
        runBlocking { AppDatabase.instance.systemDao.insertRow(SystemEntry(noSets, 0, RowType.Practice, 1)) }
        SQUASH = Squash()
        assertNull(APP.fatalException)
        val practice = SQUASH.feedRepository.model.feed.single() as Practice
        // With no sets left, the practice's 4 shots are held by a single OffLineGroup.
        assertEquals(4, (practice.subItems.single() as OffLineGroup).numShots)
    }

    private fun checkMigrated() {
        // Sorting by sessionId, with 99 for anything that is not a Match, gives match 7, then
        // match 8, then the practice.
        val (m0, m1, practice) = SQUASH.feedRepository.model.feed.sortedBy { (it as? Match)?.sessionId ?: 99 }
        assertEquals(listOf(300, 300), listOf(m0, m1).map { (it as Match).numShots })
        // avgRallyDuration 12 over numRallies 3 gives three entries of 12.
        assertEquals(listOf(12f, 12f, 12f), (m0 as Match).requireStats.perRallyDuration)
        assertEquals(11, m0.notes.result.mine)
        assertEquals(listOf(Metric.RALLY_QUALITY), (m1 as Match).personalBests)
        // The first set is the goal's baseline, the second the set worked on under its stat goal
        val group = (practice as Practice).subItems.single() as SingleShotGroup
        // The two sets of 2 shots add up to the practice's 4. The StatGroup's target 0.25 comes
        // from tgtValue.
        assertEquals(listOf(2, 2), group.subItems.map { it.numShots })
        assertEquals(4, practice.numShots)
        assertEquals(0.25f, (group.subItems.filterIsInstance<StatGroup>().single()).targetValue)
        assertEquals(Standard.ELITE, SQUASH.player.standard)
        assertEquals(Side.LEFT, SQUASH.player.hand)
        // rallyQuality 4 is taken from the tracking fragment's target.
        assertEquals(4f, SQUASH.challengesRepository.challengesList.single().target.rallyQuality)
    }

    @Test
    fun legacySystemFileImported() {
        // The legacy file holds matches 3, 8 and 5, practice 9, achievements, current challenges,
        // a sensor with numSyncedSessions 10, the player and settings.
        File(APP.filesDir, "SYSTEM.BIN").writeText("""{"matchList":{"mMatches":[${match0(3)},${match0(8)},${match0(5)}]},
            "practiceList":{"mPractices":[$practice0],"mNumSynced":1},
            "achievements":{"timeOnCourt":7200,"ralliesPlayed":10,"shotsPlayed":100,"shotsPracticed":4,"matchesPlayed":3,
            "practiceSessions":1,"ralliesWon":5,"ralliesLost":5,"energyUsed":900},
            "currChallenges":{"target":$tracking,"achieved":$tracking,"targetDate":"2019-03-31T23:59:59+0000"},"prevChallenges":null,
            "sensor":{"pin":1234,"modelNumber":"M","serialNumber":"42","hardwareRevision":"1","firmwareRevision":"38",
            "softwareRevision":"1","bdAddress":"AA","numSyncedSessions":10,"numSyncedImpacts":999},
            "player":$player0,"personalBests":{},"settings":{"unitsVelocity":"kilometers/hour","sessionRetentionPeriod":0}}""")
        // The first load imports the file and writes its data as rows. The idle lets those writes
        // land, and the second load reads only the database, so the checks below test the stored
        // rows.
        SQUASH = Squash()
        assertNull(APP.fatalException)
        TestSupport.idle()
        SQUASH = Squash()
        assertEquals(10, SQUASH.sensor.numSyncedSessions)
        // The newest run of descending session ids stays on the sensor; older runs get their own device ids
        val sensorUid = SQUASH.sensor.uid
        // In feed order 9, 5, 8, 3, the ids 9 then 5 descend, and 8 breaks that run. So 9 and 5
        // keep the sensor's uid, while 8 and 3 get deviceId -1.
        assertEquals(listOf(9 to sensorUid, 5 to sensorUid, 8 to -1, 3 to -1),
            SQUASH.feedRepository.model.feed.map { (it as uk.co.mivoza.squash.model.ISession).let { s -> s.sessionId to s.deviceId } })
        assertEquals(3, SQUASH.achievements.matchesPlayed)
        assertEquals("Zoë", SQUASH.player.firstName)
        assertEquals(Standard.ELITE, SQUASH.player.standard)
        assertEquals(VelocityUnits.KM_PER_HOUR, SQUASH.settings.velocityUnits)
        // prevChallenges is null, so only the current challenges become a stored challenge.
        assertEquals(1, SQUASH.challengesRepository.challengesList.size)
    }
}
