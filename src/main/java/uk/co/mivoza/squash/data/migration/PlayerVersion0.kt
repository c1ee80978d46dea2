/*
 * Holds the version-0 player record and upgrades it to the current Player. The stored integers for
 * hand, gender and standard become enum values by indexing each enum's values array.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.Player
import uk.co.mivoza.squash.support.types.Gender
import uk.co.mivoza.squash.support.types.Side
import uk.co.mivoza.squash.support.types.Standard

@Serializable
data class PlayerVersion0(
    val firstName: String, val lastName: String, val yearOfBirth: Int, val email: String,
    val height: Float, val weight: Int, val hand: Int, val gender: Int, val standard: Int?
) : MigrationSource {
    override fun upgrade(): Player {
        // Maps old standard indices onto the current Standard ordinals
        val standards = arrayOf(0, 1, 2, 2, 3, 3, 4)

        val v1Hand = Side.values()[hand]
        val v1Gender = Gender.values()[gender]
        // Old index 3 becomes Standard ordinal 2 and 6 becomes 4. A null standard stays null, and
        // an index outside 0..6, like an out-of-range hand or gender, throws.
        val v1Standard = if (standard != null) Standard.values()[standards[standard]] else null

        return Player(0, firstName, lastName, yearOfBirth, email, height, weight, v1Hand, v1Gender, v1Standard)
    }
}
