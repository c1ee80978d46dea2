/*
 * Decodes stored swing-data JSON into a source object chosen by its stored version. The current
 * version is 1, and only version 0 has a decoder here.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.SerializationException
import uk.co.mivoza.squash.data.database.jsonFormat

class SwingDataMigrator: MigratorKotlinx {

    override val currVersion: Int = 1

    override fun readJsonForVersion(jsonString: String, jsonVersion: Int): MigrationSource =
        when (jsonVersion) {
            // Any other version throws SerializationException instead of returning a source.
            0 -> jsonFormat.decodeFromString(SwingDataVersion0.serializer(), jsonString)
            else -> throw SerializationException("Unsupported version $jsonVersion")
        }

}
