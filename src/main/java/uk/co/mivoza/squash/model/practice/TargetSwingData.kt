/*
 * Builds and queries a catalogue of shot sets, one list per pro player, plus a custom list held in
 * a property delegated to StorageRepo. readJson walks a top-level object into player entries, then
 * shot sets, then per-metric float lists, and wraps the resulting map in a new instance. getShots
 * picks the player's list by name, using the custom data when the name is "Custom", and returns
 * the first set whose shot class matches. setTarget and isCustomDataPresent act only on the custom
 * data.
 */
package uk.co.mivoza.squash.model.practice

import android.util.JsonReader

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.IOException

import kotlin.jvm.Throws

import timber.log.Timber

import uk.co.mivoza.squash.data.StorageRepo
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.Hand
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.types.ShotType

/** Used to indicate which player's swing techniques are available to be mimicked. */
class TargetSwingData(private val playerData: Map<String, List<ShotSet>> =
    mutableMapOf()) {

    /**
     * setTarget assigns a new value built from the old one instead of changing it in place, so the
     * StorageRepo delegate's setter runs; the default is an empty CustomSwingData.
     */
    var customData: CustomSwingData by StorageRepo(CustomSwingData(emptyList(), 0))

    /** Obtains the shot set for the given [player] and [shotClass], or null if none present */
    fun getShots(player: ProPlayer, shotClass: ShotClass) : ShotSet? {

        // Players are matched by toString(), so map keys must equal these strings exactly as read
        // from each JSON "name" field.
        val name = player.toString()

        // Retrieve list (return null if no data for the player).
        val data = if (name == "Custom") {
            customData.data
        } else {
            // The elvis return leaves getShots at once with null when the player has no entry.
            playerData[name] ?: return null
        }

        // Get the set matching the selected shotClass.
        data.forEach { if (it.shotClass == shotClass) return it }
        // Reached when the list is empty or no set matches; if two sets share a shot class, only
        // the first is ever returned.
        return null
    }

    /** Used to create and set a target for comparison */
    fun setTarget(target: ShotSet) { customData = customData.setTarget(target) }

    /** Returns true if the custom player data is available for the [shotClass] */
    fun isCustomDataPresent(shotClass: ShotClass) : Boolean = customData.isPresent(shotClass)

    companion object {

        /** Creates a [TargetSwingData] object from serialized JSON data */
        @Throws(IOException::class) fun readJson(jsonReader: JsonReader) : TargetSwingData {
            val map = mutableMapOf<String, List<ShotSet>>()
            jsonReader.beginObject()
            while (jsonReader.hasNext()) {
                // Any top-level key other than "playerData" throws AssertionError, unlike the
                // nested readers, which skip unknown keys.
                when (jsonReader.nextName()) {
                    "playerData" -> {
                        jsonReader.beginArray()
                        while (jsonReader.hasNext()) {
                            val (name, shotSets) = readPlayerJson(jsonReader)
                            // A repeated player name replaces the earlier entry.
                            map[name] = shotSets
                        }
                        jsonReader.endArray()
                    }
                    else -> throw AssertionError()
                }
            }
            jsonReader.endObject()

            return TargetSwingData(map)
        }

        /** Helper to read the individual pro player entries */
        @Throws(IOException::class)
        private fun readPlayerJson(jsonReader: JsonReader) : Pair<String, List<ShotSet>> {

            jsonReader.beginObject()
            var shots: MutableList<ShotSet>? = null
            // Both stay null until their keys appear, so key order in the object does not matter.
            var name: String? = null
            while (jsonReader.hasNext()) {
                when (val key = jsonReader.nextName()) {

                    "shotSets" -> {

                        jsonReader.beginArray()
                        shots = mutableListOf()
                        while (jsonReader.hasNext()) { shots.add(readShotSetJson(jsonReader)) }
                        jsonReader.endArray()
                    }

                    "name" -> {
                        name = jsonReader.nextString()
                    }

                    // This should never happen.
                    else -> {
                        // Skipping the value keeps the reader aligned on the next name; the
                        // unknown key is only recorded to Crashlytics and logged.
                        jsonReader.skipValue()
                        FirebaseCrashlytics.getInstance().setCustomKey("JSON", key)
                        Timber.e("JSON_ParseError")
                    }
                }
            }
            jsonReader.endObject()

            // These checks run after endObject, so an entry missing either key still consumes its
            // whole object before throwing.
            if (shots == null) throw IllegalStateException("No shot sets for pro")
            if (name == null) throw IllegalStateException("No name for pro")
            return Pair(name, shots)
        }

        /** Helper to read shot set entries. */
        @Throws(IOException::class)
        private fun readShotSetJson(reader: JsonReader) : ShotSet {

            // Defaults used for any key absent from the object: forehand, OTHER, no shots, con 0
            // and impact ids of -1.
            var hand = Hand.FOREHAND
            var shotType: ShotType = ShotType.OTHER
            var shots: Map<Metric, List<Float>> = mutableMapOf()
            var con = 0.0f
            var firstImpactId = -1
            var lastImpactId = -1

            reader.beginObject()
            while (reader.hasNext()) {
                // shotType and hand are stored as enum ordinals, so an integer outside values()
                // throws ArrayIndexOutOfBoundsException, and reordering either enum changes what
                // stored data means.
                when (val key = reader.nextName()) {
                    "shots" -> shots = readShotsJson(reader)
                    "shotType" -> shotType = ShotType.values()[reader.nextInt()]
                    "hand" -> hand = Hand.values()[reader.nextInt()]
                    "con" -> con = reader.nextDouble().toFloat()
                    "firstImpactId" -> firstImpactId = reader.nextInt()
                    "lastImpactId" -> lastImpactId = reader.nextInt()
                    else -> {
                        reader.skipValue()
                        FirebaseCrashlytics.getInstance().setCustomKey("JSON", key)
                        Timber.e("JSON_ParseError")
                    }
                }
            }
            reader.endObject()

            val shotClass = ShotClass(hand, shotType)
            return ShotSet(shotClass, shots, firstImpactId, lastImpactId, con)

        }

        /** Helper to read the lists of shot data within a set */
        @Throws(IOException::class)
        private fun readShotsJson(reader: JsonReader) : Map<Metric, List<Float>> {

            val map = mutableMapOf<Metric, List<Float>>()
            var size = 0
            reader.beginObject()
            while (reader.hasNext()) {
                // The !! throws NullPointerException when no Metric matches the key.
                val metric: Metric = Metric.findByIdOrName(reader.nextName())!!
                var data: MutableList<Float> = mutableListOf()
                reader.beginArray()
                while (reader.hasNext()) { data.add(reader.nextDouble().toFloat()) }
                reader.endArray()

                // The first list with at least one value sets the expected length. If the first
                // metric has 5 values and a later one has 4 or 6, that later one becomes five
                // zeros. If the first list is empty, size stays 0 and the next list sets it.
                if (size == 0) {
                    size = data.size
                } else if (size != data.size) {
                    Timber.e("JSON_InconsistentData")
                    data = MutableList(size) { 0.0f }
                }

                // A repeated metric key replaces the earlier list.
                map[metric] = data
            }
            reader.endObject()
            return map
        }
    }
}
