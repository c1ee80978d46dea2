/*
 * Stores a live MutableShotSet in the same form as a RatedShotSet. On reading, it wraps the
 * decoded RatedShotSet in a new MutableShotSet through its copying constructor.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@ExperimentalSerializationApi
@OptIn(SealedSerializationApi::class)
class MutableAsRatedSerializer : KSerializer<MutableShotSet> {

    /**
     * The descriptor takes every property of the RatedShotSet layout and only changes the serial
     * name, so the encoded shape stays identical.
     */
    override val descriptor: SerialDescriptor = object : SerialDescriptor by RatedShotSet.serializer().descriptor {
        override val serialName: String = "MutableShotSet"
    }

    override fun deserialize(decoder: Decoder): MutableShotSet = MutableShotSet(RatedShotSet.serializer().deserialize(decoder))

    override fun serialize(encoder: Encoder, value: MutableShotSet) = RatedShotSet.serializer().serialize(encoder, value)

}
