package uk.co.mivoza.squash.data.migration

/** Represents the class we want to raise a deseralisation request to */
interface MigrationTarget {
}
