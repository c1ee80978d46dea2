/*
 * Parses a JSON object of percentiles plus upper and lower values from a streaming reader in a
 * single pass inside the constructor. Unknown keys are skipped and reported instead of failing the
 * parse.
 */
package uk.co.mivoza.squash.support.types

import android.util.JsonReader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import timber.log.Timber

class Stats @Throws(IOException::class) constructor(reader: JsonReader) {
    val percentiles = FloatArray(100)
    var upper = 0f
    var lower = 0f

    init {
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            when (name) {
                "percentiles" -> {
                    reader.beginArray()
                    var i = 0
                    while (reader.hasNext()) {
                        // Holds at most 100 entries: a longer array overruns the index and throws,
                        // and a shorter one leaves the remaining entries at zero.
                        percentiles[i++] = reader.nextDouble().toFloat()
                    }
                    reader.endArray()
                }
                "upper" -> upper = reader.nextDouble().toFloat()
                "lower" -> lower = reader.nextDouble().toFloat()
                else -> {
                    reader.skipValue()
                    FirebaseCrashlytics.getInstance().setCustomKey("JSON", name)
                    Timber.e("JSON_ParseError")
                }
            }
        }
        reader.endObject()
    }
}
