/*
 * Property delegate that keeps a value in the default SharedPreferences under a fixed key. The
 * first read loads it into an in-memory cache through getPreference, which picks a getter by the
 * runtime type of the default. A write goes to setPreference only when the new value differs from
 * the cache. Enum types are saved as their ordinal Int, so the order of their constants must stay
 * fixed for saved values to map back. Every instance shares one lazily created SharedPreferences,
 * so APP must be ready before the first access.
 */
package uk.co.mivoza.squash.data

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.types.AudioType
import uk.co.mivoza.squash.support.types.ChartStyleType
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ReferenceMatches
import uk.co.mivoza.squash.support.types.VelocityUnits

/*
Persistence system that loads and saves primitives from values cached in the kotlin property delegate.
Types saved are String, Int, Long, Float, Boolean, ReferenceMatches, VelocityUnits, ProPlayer, ChartStyleType and AudioType
 */
class StoragePrefs<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * Null means not loaded yet; once loaded, reads come from here without touching
     * SharedPreferences.
     */
    private var cache: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (cache == null) {
            cache = getPreference(name, default)
        }
        return cache!!
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Assigning the current value writes nothing; a write before any read compares against
        // null and so is always saved.
        if (cache != value) {
            cache = value
            setPreference(name, value)
        }
    }

    companion object {

        private val prefs: SharedPreferences by lazy {
            PreferenceManager.getDefaultSharedPreferences(APP.applicationContext)
        }

        /**
         * The default must be non-null because its type picks the branch; e.g. a stored Int 2 with
         * a VelocityUnits default gives VelocityUnits.values()[2]. The cast holds because each
         * branch returns the default's type.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> getPreference(name: String, default: T): T =
            when (default) {
                is VelocityUnits -> prefs.getInt(name, default.ordinal)
                    .let { VelocityUnits.values()[it] }
                is ReferenceMatches -> prefs.getInt(name, default.ordinal)
                    .let { ReferenceMatches.values()[it] }
                is ProPlayer -> prefs.getInt(name, default.ordinal)
                    .let { ProPlayer.values()[it] }
                is ChartStyleType -> prefs.getInt(name, default.ordinal)
                    .let { ChartStyleType.values()[it] }
                is AudioType -> prefs.getInt(name, default.ordinal)
                    .let { AudioType.values()[it] }
                is Long -> prefs.getLong(name, default)
                is String -> prefs.getString(name, default)
                is Int -> prefs.getInt(name, default)
                is Boolean -> prefs.getBoolean(name, default)
                is Float -> prefs.getFloat(name, default)
                else -> throw IllegalArgumentException(
                    "This type cannot be loaded from Preferences"
                )
            } as T

        /**
         * Each put returns the same Editor, so one apply() commits whichever branch ran.
         */
        private fun <T> setPreference(name: String, value: T) = with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                is AudioType -> putInt(name, value.ordinal)
                is ChartStyleType -> putInt(name, value.ordinal)
                is ProPlayer -> putInt(name, value.ordinal)
                is ReferenceMatches -> putInt(name, value.ordinal)
                is VelocityUnits -> putInt(name, value.ordinal)
                else -> throw IllegalArgumentException(
                    "This type cannot be saved into Preferences"
                )
            }.apply()
        }

    }
}
