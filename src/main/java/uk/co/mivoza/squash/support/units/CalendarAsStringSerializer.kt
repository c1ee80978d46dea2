/*
 * Converts a Calendar for kotlinx.serialization to and from one text form, a date and time
 * followed by a numeric zone offset, and describes it as a primitive string.
 */
package uk.co.mivoza.squash.support.units

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CalendarAsStringSerializer : KSerializer<Calendar> {
    const val pattern = "yyyy-MM-dd'T'HH:mm:ssZ"

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Calendar", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Calendar) {
        // Only the instant is written, formatted in the JVM's default time zone, so the offset
        // shown is that zone's and not the Calendar's own; a new formatter is built on each call,
        // so no formatter state is shared.
        encoder.encodeString(SimpleDateFormat(pattern, Locale.US).format(value.time))
    }

    override fun deserialize(decoder: Decoder): Calendar {
        val text = decoder.decodeString()
        val calendar: Calendar = GregorianCalendar.getInstance()
        // If parse gives null, the calendar keeps the current time it got from getInstance.
        SimpleDateFormat(pattern, Locale.US).parse(text)?.also { calendar.time = it }
        return calendar
    }
}
