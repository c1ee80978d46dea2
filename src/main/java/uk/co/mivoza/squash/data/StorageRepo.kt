/*
 * Property delegate that holds one Persistable, read through a BaseRepository chosen by the
 * default's rowType. The first read falls back to default when loadDB returns null, and writes
 * call saveDB only when the value differs from the cache.
 */
package uk.co.mivoza.squash.data

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.repository.BaseRepository

class StorageRepo<P>(private val default: P) : ReadWriteProperty<Any?, P> where P : Persistable {

    private var cache: P? = null
    private val repo: BaseRepository<P> = BaseRepository(default.rowType)

    override fun getValue(thisRef: Any?, property: KProperty<*>): P {
        if (cache == null) {
            cache = repo.loadDB() ?: default
        }
        return cache!!
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: P) {
        if (cache != value) {
            cache = value
            repo.saveDB(value)
        }
    }
}
