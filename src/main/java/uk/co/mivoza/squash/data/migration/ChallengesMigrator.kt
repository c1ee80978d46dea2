/*
 * Decodes stored challenges JSON into a MigrationSource by its version number; only version 0 has
 * a decoder, and any other version throws SerializationException.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.SerializationException

import uk.co.mivoza.squash.data.database.jsonFormat

class ChallengesMigrator : MigratorKotlinx {

    override val currVersion: Int = 1

    override fun readJsonForVersion(jsonString: String, jsonVersion: Int): MigrationSource =
        when (jsonVersion) {
            0 -> jsonFormat.decodeFromString(ChallengesVersion0.serializer(), jsonString)
            else -> throw SerializationException("Unsupported version $jsonVersion")
        }
}
