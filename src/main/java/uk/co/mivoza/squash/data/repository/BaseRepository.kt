/*
 * Persistable items are kept as SystemEntry rows and picked out by a list of row types through one
 * DAO shared by every repository. Writes run in GlobalScope on the IO dispatcher and return before
 * the row is written, while reads block the calling thread with runBlocking until the query
 * returns. Uids come from SystemEntry.nextUid on the caller's thread before any write is launched.
 */
package uk.co.mivoza.squash.data.repository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import uk.co.mivoza.squash.data.database.AppDatabase
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.data.database.SystemEntry

/**
 * rowTypes limits the reads, the archive-by-id query and deleteAllDB to rows of these types; the
 * secondary constructor wraps a single type in a list.
 */
open class BaseRepository<P : Persistable>(private val rowTypes: List<RowType>) {

	constructor(rowType: RowType) : this(listOf(rowType))

	companion object {
		private val systemDao = AppDatabase.instance.systemDao
	}

	protected fun addListDB(persistables: List<P>) {

		// Items are expected to have no uid yet; uids are assigned here, in reverse list order.
		if (persistables.any { it.uid != 0 }) Timber.e("Non-zero UID on add list")

		val systemEntryList = persistables.reversed().map { item ->
			item.uid = SystemEntry.nextUid
			item.toSystemEntry()
		}

		// The insert finishes after this method returns, so a read made right away may not see the
		// new rows.
		GlobalScope.launch(Dispatchers.IO) {
			systemDao.insertRows(systemEntryList)
		}
	}

	fun saveDB(persistable: P) {
		// A new item takes its uid on the caller's thread, so callers can read it right away.
		val isNew = persistable.uid == 0
		if (isNew) persistable.uid = SystemEntry.nextUid
		val systemEntry = persistable.toSystemEntry()

		GlobalScope.launch(Dispatchers.IO) {
			// isNew is captured before launch because uid is already non-zero by the time the
			// coroutine runs, so testing uid there would always choose update.
			if (isNew) {
				systemDao.insertRow(systemEntry)

			} else {
				systemDao.updateRow(systemEntry)
			}
		}
	}

	fun loadDB(): P? {
		var item: P? = null

		runBlocking {
			val partialRows = systemDao.getRowsByType(rowTypes)

			// With two matching rows, the types are set as a Crashlytics key, an error is logged
			// and row 0 is still returned.
			if (partialRows.count() > 1) {
				FirebaseCrashlytics.getInstance().setCustomKey("DB Row Type", rowTypes.toString())
				Timber.e("Too many rows found")
			}
			if (partialRows.isNotEmpty()) {
				item = partialRows[0].toPersistable() as P
			}
		}

		return item
	}

	protected fun loadListDB(): List<P> {

		var itemList = listOf<P>()

		runBlocking {
			val systemEntries: List<SystemEntry> = systemDao.getRowsByType(rowTypes)

			// No matching rows leaves the empty list.
			if (systemEntries.isNotEmpty()) {
				itemList = systemEntries.map { it.toPersistable() as P }
			}
		}

		return itemList
	}

	protected fun archiveEarlierDB(uid: Int) {

		// A uid of zero or less launches nothing.
		if (uid > 0) {
			GlobalScope.launch(Dispatchers.IO) {
				systemDao.archiveRowsByTypeAndId(rowTypes, uid)
			}
		}
	}

	protected fun deleteEntryDB(persistable: P) {
		val uid = persistable.uid
		// A uid of zero, as on an unsaved item, deletes nothing.
		if (uid > 0) {
			GlobalScope.launch(Dispatchers.IO) {
				systemDao.deleteRowById(uid)
			}
		}
	}

	protected fun archiveEntryDB(persistable: P) {
		val uid = persistable.uid
		if (uid > 0) {
			GlobalScope.launch(Dispatchers.IO) {
				systemDao.archiveRowById(uid)
			}
		}
	}

	protected fun deleteAllDB() {

		GlobalScope.launch(Dispatchers.IO) {
			systemDao.deleteRowsByType(rowTypes)
		}
	}

	protected fun deleteEntireDB() {

		// This removes rows of every type, unlike deleteAllDB, which is limited to rowTypes.
		GlobalScope.launch(Dispatchers.IO) {
			systemDao.deleteAllRows()
		}
	}
}
