/*
 * Keeps one Persistable model in memory and saves it on create or update. Load must return true,
 * or create must run, before model or update is used, because the lateinit field is unset until
 * then.
 */
package uk.co.mivoza.squash.data.repository

import timber.log.Timber
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType

open class ModelRepository<P : Persistable>(rowType: RowType) : BaseRepository<P>(rowType) {
    protected lateinit var mutableModel: P
    val model: P get() = mutableModel

    fun load(): Boolean {
        val persistable = loadDB()
        if (persistable != null) mutableModel = persistable
        return persistable != null
    }

    fun create(persistable: P) {
        mutableModel = persistable
        saveDB(persistable)
    }

    fun update(persistable: P?) {
        persistable?.let {
            // A uid mismatch is only logged; the new value still replaces the model and is saved.
            if (it.uid != mutableModel.uid)
                Timber.e("Different UIDs on update")
            mutableModel = persistable
            saveDB(persistable)
        }
    }
}
