/*
 * Sealed serializable group base that gives subclasses an overridable video filename.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// A shot grouping.
@Serializable
sealed class ShotGroup : Group() {
    /**
     * Not serialized, so a decoded group keeps the empty default.
     */
    @Transient
    open val videoFilename: String = ""
}
