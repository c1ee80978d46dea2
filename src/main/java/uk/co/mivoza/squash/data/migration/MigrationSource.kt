/*
 * A stored layout that is itself a target, so upgrades can chain.
 */
package uk.co.mivoza.squash.data.migration

interface MigrationSource : MigrationTarget {
    fun upgrade() : MigrationTarget
}
