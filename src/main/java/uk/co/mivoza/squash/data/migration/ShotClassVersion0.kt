/*
 * Keeps a stored shot class as raw hand and shot-type ordinals and rebuilds a ShotClass from them.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.support.types.ShotClass

@Serializable
data class ShotClassVersion0(private val hand: Int, private val shotType: Int) {
    fun update(): ShotClass {
        return ShotClass.fromOrdinals(hand, shotType)
    }
}
