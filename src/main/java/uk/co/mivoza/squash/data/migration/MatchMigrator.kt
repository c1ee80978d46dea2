/*
 * Picks the decoder for stored match JSON by its version number: versions 0 and 1 each decode to
 * their own MigrationSource type, and any other version throws SerializationException.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.SerializationException

import uk.co.mivoza.squash.data.database.jsonFormat

class MatchMigrator : MigratorKotlinx {

    override val currVersion: Int = 2

    override fun readJsonForVersion(jsonString: String, jsonVersion: Int): MigrationSource =
        when (jsonVersion) {
            0 -> jsonFormat.decodeFromString(MatchVersion0.serializer(), jsonString)
            1 -> jsonFormat.decodeFromString(MatchVersion1.serializer(), jsonString)
            else -> throw SerializationException("Unsupported version $jsonVersion")
        }
}
