package uk.co.mivoza.squash.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface SystemDao {
    @Query("SELECT * FROM system WHERE rowType in (:rowTypes) ORDER BY uid DESC")
    suspend fun getRowsByType(rowTypes: List<RowType>): List<SystemEntry>

    /**
     * Status columns hold the enum ordinal (BACKUP_DONE 0, BACKUP_NEEDED 1, BACKUP_IN_PROGRESS 2),
     * so reordering BackupStatus changes what rows already stored mean.
     */
    @Query("SELECT * FROM system WHERE backupStatus = 1")
    suspend fun getRowsNeedingBackup(): List<SystemEntry>

    @Query("SELECT uid FROM system WHERE backupStatus = 2")
    suspend fun getRowsBackupInProgress(): List<Int>

    @Query("SELECT backupStatus FROM system")
    suspend fun getAllRowsBackupStatus(): List<Int>

    @Query("UPDATE system set backupStatus = :backupStatus")
    suspend fun setBackupStatus(backupStatus: Int)

    @Insert
    suspend fun insertRow(systemEntry: SystemEntry)

    @Insert
    suspend fun insertRows(systemEntry: List<SystemEntry>)

    @Query("UPDATE system SET backupStatus = 2 WHERE uid IN (:uid)")
    suspend fun updateBackupInProgress(uid: List<Int>)

    @Query("UPDATE system SET backupStatus = 0 WHERE uid IN (:uid)")
    suspend fun updateBackupIsDone(uid: List<Int>)

    /**
     * Only rows marked by preBackup become done, so rows added or changed during the upload stay
     * BACKUP_NEEDED for the next run.
     */
    suspend fun postBackup() { updateBackupIsDone(getRowsBackupInProgress()) }

    /**
     * Turns a Match or Practice row into its deleted code (0 to 10000, 1 to 10001), as stored by
     * AppTypeConverters.
     */
    @Query("UPDATE system SET rowType = rowType + 10000 WHERE uid = :uid")
    suspend fun archiveRowById(uid: Int)

    @Query("UPDATE system SET rowType = rowType + 10000 WHERE rowType in (:rowTypes) AND uid <= :uid")
    suspend fun archiveRowsByTypeAndId(rowTypes: List<RowType>, uid: Int)

    @Update
    suspend fun updateRow(systemEntry: SystemEntry)

    @Query("DELETE FROM system WHERE rowType in (:rowTypes)")
    suspend fun deleteRowsByType(rowTypes: List<RowType>)

    @Query("DELETE FROM system WHERE uid = :uid")
    suspend fun deleteRowById(uid: Int)

    @Query("DELETE FROM system")
    suspend fun deleteAllRows()

    /**
     * Reads and marks in one transaction; postBackup later clears exactly this in-progress set.
     */
    @Transaction
    suspend fun preBackup(): List<SystemEntry> {
        val systemEntries = getRowsNeedingBackup()
        updateBackupInProgress(systemEntries.map { it.uid })
        return systemEntries
    }

    @Transaction
    suspend fun restore(rows: List<SystemEntry>) {
        // Replaces the whole table, so local rows absent from the backup are lost. A failed insert
        // rolls the delete back.
        deleteAllRows()
        insertRows(rows)
        // Restored rows already exist in the backup and need no re-upload.
        setBackupStatus(BackupStatus.BACKUP_DONE.ordinal)
    }

    @Query("SELECT MAX(uid) FROM system")
    suspend fun maxUid(): Int?
}
