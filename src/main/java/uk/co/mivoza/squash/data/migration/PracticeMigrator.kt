/*
 * Decodes stored practice JSON by its version number: version 0 becomes a PracticeVersion0, and
 * any other version throws SerializationException.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.SerializationException
import uk.co.mivoza.squash.data.database.jsonFormat
import uk.co.mivoza.squash.model.practice.RatedShotSet

var index = 0
var shotSets: List<RatedShotSet> = listOf()

class PracticeMigrator : MigratorKotlinx {

    // The current version is 1, yet readJsonForVersion reads only version 0.
    override val currVersion: Int = 1

    override fun readJsonForVersion(jsonString: String, jsonVersion: Int): MigrationSource {
        return when (jsonVersion) {
            0 -> jsonFormat.decodeFromString(PracticeVersion0.serializer(), jsonString)
            else -> throw SerializationException("Unsupported version $jsonVersion")
        }
    }
}
