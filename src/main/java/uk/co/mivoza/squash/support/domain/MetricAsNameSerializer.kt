/*
 * Converts a Metric to and from a plain string for kotlinx.serialization, writing the metric's
 * name and reading back any text that Metric.findByIdOrName accepts.
 */
package uk.co.mivoza.squash.support.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MetricAsNameSerializer : KSerializer<Metric> {

	override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Metric", PrimitiveKind.STRING)

	/**
	 * If the lookup returns null, the !! throws instead of yielding a Metric.
	 */
	override fun deserialize(decoder: Decoder): Metric = Metric.findByIdOrName(decoder.decodeString())!!

	override fun serialize(encoder: Encoder, value: Metric) {
		encoder.encodeString(value.name)
	}
}
