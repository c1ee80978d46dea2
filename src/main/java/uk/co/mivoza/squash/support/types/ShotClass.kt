/*
 * Pairs a hand with a shot type as an immutable serializable value and derives display names and
 * video file names from both; swapHand and newType return new instances.
 */
package uk.co.mivoza.squash.support.types

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.support.units.NameLength

/**
 * A shot class is a hand and a shot type
 */
@Serializable
data class ShotClass(val hand: Hand, val shotType: ShotType) {
    companion object {


        /**
         * Each ordinal indexes its enum's declaration order, so an out-of-range value throws
         * ArrayIndexOutOfBoundsException.
         */
        fun fromOrdinals(hand: Int, shotType: Int): ShotClass { return ShotClass(Hand.values()[hand], ShotType.values()[shotType])}
    }

    override fun toString(): String = "$hand $shotType"

    fun getName(nameLength: NameLength) = hand.getName(nameLength) + " " + shotType

    val videoFilename get() = hand.filename.lowercase() + "_" + shotType.filename
    fun swapHand():ShotClass = ShotClass(if (hand == Hand.FOREHAND) Hand.BACKHAND else Hand.FOREHAND, shotType)
    fun newType(shotType: ShotType): ShotClass = ShotClass(hand, shotType)
}
