/*
 * Kinds of row in the system table, each with an optional Migrator whose currVersion goes into
 * saved rows. AppTypeConverters stores the ordinal, and entries from DeletedMatch onward go in the
 * 10,000 range. Existing entries must therefore keep their positions.
 */
package uk.co.mivoza.squash.data.database

import uk.co.mivoza.squash.data.migration.ChallengesMigrator
import uk.co.mivoza.squash.data.migration.MatchMigrator
import uk.co.mivoza.squash.data.migration.Migrator
import uk.co.mivoza.squash.data.migration.PlayerMigrator
import uk.co.mivoza.squash.data.migration.PracticeMigrator
import uk.co.mivoza.squash.data.migration.SwingDataMigrator

@Suppress("EnumEntryName")
enum class RowType(val migrator: Migrator? = null) {
    Match(MatchMigrator()),
    Practice(PracticeMigrator()),
    Achievements(),
    Challenges(ChallengesMigrator()),
    Sensor(),
    Player(PlayerMigrator()),
    PersonalBests(),
    RadarMetrics(),
    CustomSwingData(SwingDataMigrator()),
    PlayerPerformance(),
    Settings(),
    DeletedMatch(),
    DeletedPractice(),
}
