/*
 * Contract for entities saved as rows of the system table, each giving its RowType and a uid.
 * toSystemEntry encodes the entity as JSON with the shared jsonFormat, picking the serializer by
 * runtime class. It then tags the row with the current version of its row type's migrator.
 */
package uk.co.mivoza.squash.data.database

import timber.log.Timber
import uk.co.mivoza.squash.data.migration.MigrationTarget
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

interface Persistable : MigrationTarget {

    val rowType: RowType
    var uid: Int

    fun toSystemEntry(): SystemEntry {
        // Each concrete Persistable needs a branch here; any type not listed fails through error()
        // with an IllegalStateException.
        val encode: String = when (this) {
            is Match -> jsonFormat.encodeToString(Match.serializer(), this)
            is Practice -> jsonFormat.encodeToString(Practice.serializer(), this)
            is Achievements -> jsonFormat.encodeToString(Achievements.serializer(), this)
            is Challenges -> jsonFormat.encodeToString(Challenges.serializer(), this)
            is Sensor -> jsonFormat.encodeToString(Sensor.serializer(), this)
            is Player -> jsonFormat.encodeToString(Player.serializer(), this)
            is PersonalBests -> jsonFormat.encodeToString(PersonalBests.serializer(), this)
            is RadarMetrics -> jsonFormat.encodeToString(RadarMetrics.serializer(), this)
            is CustomSwingData -> jsonFormat.encodeToString(CustomSwingData.serializer(), this)
            is PlayerPerformance -> jsonFormat.encodeToString(PlayerPerformance.serializer(), this)
            is Settings -> jsonFormat.encodeToString(Settings.serializer(), this)
            else -> error("Invalid type for JSON decoding")
        }
        Timber.d("toSystemEntry encode=$encode")
        // Row types without a migrator are saved as version 0, e.g. Sensor, while a Match row
        // carries MatchMigrator's currVersion.
        return SystemEntry(
            encode,
            rowType.migrator?.currVersion ?: 0,
            rowType,
            uid,
        )
    }
}
