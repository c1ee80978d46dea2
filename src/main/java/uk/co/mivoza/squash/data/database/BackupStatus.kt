/*
 * The version 2 migration stores these by ordinal, so their order must stay fixed.
 */
package uk.co.mivoza.squash.data.database

enum class BackupStatus {
    BACKUP_DONE, BACKUP_NEEDED, BACKUP_IN_PROGRESS
}
