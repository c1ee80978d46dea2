/*
 * Tallies classified shots into four counters, left or right by drop or drive, and derives sums by
 * side, by depth and overall. Only add changes the counters, since their setters are private.
 */
package uk.co.mivoza.squash.model

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.support.types.ShotType
import uk.co.mivoza.squash.support.types.Side

@Serializable
class ShotDistribution {
	@Required @SerialName("driveLeft") var backLeft = 0
		private set
	@Required @SerialName("driveRight") var backRight = 0
		private set
	@Required @SerialName("dropLeft") var frontLeft = 0
	private set
	@Required @SerialName("dropRight") var frontRight = 0

	private set

	fun add(shot: ImpactData) {
		val side: Side? = shot.sideClass
		val shotType: ShotType? = shot.shotType

		// A null side or type, or any type other than DROP or DRIVE, changes nothing.
		when (side) {
			Side.RIGHT -> when (shotType) {
				ShotType.DROP -> frontRight++
				ShotType.DRIVE -> backRight++
				else -> {}
			}
			Side.LEFT -> when (shotType) {
				ShotType.DROP -> frontLeft++
				ShotType.DRIVE -> backLeft++
				else -> {}
			}
			else -> {}
		}
	}

	val right: Int
		get() = frontRight + backRight

	val left: Int
		get() = frontLeft + backLeft

	val front: Int
		get() = frontRight + frontLeft

	val back: Int
		get() = backRight + backLeft

	val total: Int
		get() = backLeft + backRight + frontLeft + frontRight
}
