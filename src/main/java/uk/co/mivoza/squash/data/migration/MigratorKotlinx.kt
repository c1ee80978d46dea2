package uk.co.mivoza.squash.data.migration

import uk.co.mivoza.squash.data.database.Persistable

interface MigratorKotlinx : Migrator {

    /**
     * Upgrades repeat until the result is no longer a MigrationSource. The final cast throws if
     * that result is not Persistable.
     */
    override fun migrate(jsonString: String, jsonVersion: Int) : Persistable {
        // Step one - get a serializer for the version of this data
        var migratable : MigrationTarget = readJsonForVersion(jsonString, jsonVersion)

        // Step two - iterate through the migration upgrades
        while (migratable is MigrationSource) {
            // cast to appropriate migration
            migratable = migratable.upgrade() // .upgrade() will return a MigrationTarget - check if this is a MigrationSource...
        }

        // Step three - now must be a persistable
        return (migratable as Persistable)
    }

    /**
     * Must decode with the shape stored for jsonVersion. The result is the first step of the
     * upgrade chain.
     */
    fun readJsonForVersion(jsonString: String, jsonVersion: Int) : MigrationSource

}
