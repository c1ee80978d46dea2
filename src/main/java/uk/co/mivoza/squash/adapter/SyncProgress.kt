/*
 * Pairs an integer session value with an integer sync value.
 */
package uk.co.mivoza.squash.adapter

data class SyncProgress(val session: Int, val sync: Int)
