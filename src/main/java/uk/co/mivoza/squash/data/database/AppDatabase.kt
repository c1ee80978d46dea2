/*
 * Room database with one entity, SystemEntry, reached through a single DAO; rows are told apart by
 * RowType through AppTypeConverters. The instance is built lazily from APP's context, with a file
 * name based on the package name.
 */
package uk.co.mivoza.squash.data.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import uk.co.mivoza.squash.model.APP

/**
 * Raising this needs a matching Migration added to the builder, as MIGRATION_1_2 serves version 2.
 */
private const val DB_VERSION = 2

/*
Room database superclass. There is only one table/dao called SystemEntry and all other entities are persisted to it.
 */
@Database(entities = [SystemEntry::class], version = DB_VERSION, exportSchema = true)
@TypeConverters(AppTypeConverters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract val systemDao: SystemDao

    companion object {
        // Created on first access
        val instance by lazy {
            val context = APP.applicationContext
            Room.databaseBuilder(
                context,
                AppDatabase::class.java, "${context.packageName}_database"
            )
                .addMigrations(MIGRATION_1_2)
                .build()
        }

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get the ordinal of BACKUP_NEEDED, so reordering BackupStatus would
                // change what those rows mean.
                database.execSQL("ALTER TABLE system ADD COLUMN backupStatus INTEGER NOT NULL DEFAULT(${BackupStatus.BACKUP_NEEDED.ordinal})")
            }
        }
    }
}
