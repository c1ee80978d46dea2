package uk.co.mivoza.squash.data.database

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import uk.co.mivoza.squash.model.practice.DrillGroup
import uk.co.mivoza.squash.model.practice.FreeStyleGroup
import uk.co.mivoza.squash.model.practice.MutableShotSet
import uk.co.mivoza.squash.model.practice.OffLineGroup
import uk.co.mivoza.squash.model.practice.PracticeItem
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.model.practice.StatGroup

/**
 * Every PracticeItem subclass must be registered here. An unregistered subclass fails to encode or
 * decode at runtime.
 */
private val module = SerializersModule {
    polymorphic(
        PracticeItem::class,
        OffLineGroup::class,
        OffLineGroup.serializer()
    )
    polymorphic(
        PracticeItem::class,
        FreeStyleGroup::class,
        FreeStyleGroup.serializer()
    )
    polymorphic(
        PracticeItem::class,
        DrillGroup::class,
        DrillGroup.serializer()
    )
    polymorphic(
        PracticeItem::class,
        SingleShotGroup::class,
        SingleShotGroup.serializer()
    )
    polymorphic(
        PracticeItem::class,
        StatGroup::class,
        StatGroup.serializer()
    )
    polymorphic(
        PracticeItem::class,
        MutableShotSet::class,
        MutableShotSet.serializer()
    )
    polymorphic(
        PracticeItem::class,
        RatedShotSet::class,
        RatedShotSet.serializer()
    )
}

/*
 JSON Serialization of main entities and the Practice to metadata and ShotSets using PracticeItem polymorphism
 All encoding is done in the jsonFormat object using encodeToString()
 Note that all nested serializable classes must be marked as @Serializable otherwise encoding will not work
 */
val jsonFormat: Json = Json {
    serializersModule = module
    // JSON holding fields that a class no longer has still decodes.
    ignoreUnknownKeys = true
    // NaN and Infinity are written as JSON literals instead of throwing on encode.
    allowSpecialFloatingPointValues = true
}
