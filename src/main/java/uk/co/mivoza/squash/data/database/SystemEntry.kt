package uk.co.mivoza.squash.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.firestore.DocumentSnapshot
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import uk.co.mivoza.squash.model.Achievements
import uk.co.mivoza.squash.model.Challenges
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.PersonalBests
import uk.co.mivoza.squash.model.Player
import uk.co.mivoza.squash.model.RadarMetrics
import uk.co.mivoza.squash.model.Sensor
import uk.co.mivoza.squash.model.Settings
import uk.co.mivoza.squash.model.guide.PlayerPerformance
import uk.co.mivoza.squash.model.practice.CustomSwingData
import uk.co.mivoza.squash.model.practice.Practice

/**
 * backupStatus defaults to BACKUP_NEEDED, so a newly inserted row is picked up by
 * SystemDao.preBackup.
 */
@Entity(tableName = "system")
data class SystemEntry(
    var json: String,
    var jsonVersion: Int,
    val rowType: RowType,
    @PrimaryKey(autoGenerate = true) var uid: Int = 0,
    val backupStatus: Int = BackupStatus.BACKUP_NEEDED.ordinal,
) {
    // Entries restored from Firestore are already backed up
    constructor(doc: DocumentSnapshot) : this(
        json = doc.getString(JSON_FIELD) ?: "",
        jsonVersion = doc.getLong(JSON_VERSION_FIELD)?.toInt() ?: 0,
        rowType = RowType.values()[doc.getLong(ROW_TYPE_FIELD)?.toInt() ?: 0],
        uid = doc.id.toIntOrNull() ?: 0,
        backupStatus = BackupStatus.BACKUP_DONE.ordinal,
    )

    fun toPersistable(): Persistable {
        // A row type with no migrator takes its own jsonVersion here, so its JSON is always
        // decoded directly. With a migrator at currVersion 3, stored version 2 is migrated and
        // version 4 throws.
        val currVersion = rowType.migrator?.currVersion ?: jsonVersion

        return if (jsonVersion == currVersion) {
            when (rowType) {
                // Deleted rows decode as their live type, and the result then takes this row's
                // uid, whatever the JSON held.
                RowType.DeletedMatch, RowType.Match -> jsonFormat.decodeFromString<Match>(json)
                RowType.DeletedPractice, RowType.Practice -> jsonFormat.decodeFromString<Practice>(json)
                RowType.Achievements -> jsonFormat.decodeFromString<Achievements>(json)
                RowType.Challenges -> jsonFormat.decodeFromString<Challenges>(json)
                RowType.Sensor -> jsonFormat.decodeFromString<Sensor>(json)
                RowType.Player -> jsonFormat.decodeFromString<Player>(json)
                RowType.PersonalBests -> jsonFormat.decodeFromString<PersonalBests>(json)
                RowType.RadarMetrics -> jsonFormat.decodeFromString<RadarMetrics>(json)
                RowType.CustomSwingData -> jsonFormat.decodeFromString<CustomSwingData>(json)
                RowType.PlayerPerformance -> jsonFormat.decodeFromString<PlayerPerformance>(json)
                RowType.Settings -> jsonFormat.decodeFromString<Settings>(json)
            }.apply { uid = this@SystemEntry.uid }
        } else if (jsonVersion < currVersion) {
            // A non-null migrator is guaranteed here, because without one currVersion equals
            // jsonVersion.
            rowType.migrator!!.migrate(this)
        } else {
            throw IllegalStateException("Invalid version")
        }
    }

    /**
     * uid and backupStatus are not written here. The restoring constructor reads uid from the
     * document id.
     */
    fun toDocument(): Any =
        mapOf(
            JSON_FIELD to json,
            JSON_VERSION_FIELD to jsonVersion,
            ROW_TYPE_FIELD to rowType.ordinal,
        )

    companion object {
        const val JSON_FIELD = "json"
        const val JSON_VERSION_FIELD = "jsonVersion"
        const val ROW_TYPE_FIELD = "rowType"

        internal var maxUid = 0

        // Call initUids first, or new uids restart at 1 and can repeat uids already stored.
        val nextUid: Int get() {
            maxUid += 1
            return maxUid
        }

        fun initUids(): Boolean {
            // runBlocking blocks the caller until the query ends. The function returns true only
            // when the table holds a positive uid.
            runBlocking { maxUid = AppDatabase.instance.systemDao.maxUid() ?: 0 }
            return maxUid > 0
        }
    }
}
