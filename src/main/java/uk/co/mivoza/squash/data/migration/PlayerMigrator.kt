/*
 * Picks a decoder from the stored version number. Version 0 JSON is parsed with the shared
 * jsonFormat into PlayerVersion0, which can then be upgraded, and any other version throws
 * SerializationException.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import uk.co.mivoza.squash.data.database.jsonFormat

class PlayerMigrator : MigratorKotlinx {
    override val currVersion: Int = 1

    override fun readJsonForVersion(jsonString: String, jsonVersion: Int): MigrationSource {
        return when(jsonVersion) {
            0 -> jsonFormat.decodeFromString<PlayerVersion0>(jsonString)
            else -> throw SerializationException("Unsupported version $jsonVersion")
        }
    }
}
