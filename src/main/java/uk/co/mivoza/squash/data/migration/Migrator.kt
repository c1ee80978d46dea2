/*
 * Rebuilds a stored row's object from its JSON and version, then writes the rebuilt entry back in
 * a background coroutine while returning the object at once.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

import uk.co.mivoza.squash.data.database.AppDatabase
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.SystemEntry

interface Migrator {

    fun migrate(jsonString: String, jsonVersion: Int) : Persistable
    val currVersion : Int

    fun migrate(systemEntry: SystemEntry) : Persistable {
        val persistable = migrate(systemEntry.json, systemEntry.jsonVersion)
        // Set before toSystemEntry so the rebuilt entry carries the original row's uid.
        persistable.uid = systemEntry.uid
        val entry = persistable.toSystemEntry()
        GlobalScope.launch {
            Timber.d("updateDB version for $systemEntry")
            AppDatabase.instance.systemDao.updateRow(entry)
        }
        return persistable
    }
}
