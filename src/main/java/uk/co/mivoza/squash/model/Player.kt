/*
 * Holds a player's profile for serialization and database storage, with helpers to build a display
 * name, to map a court side to forehand or backhand from the player's playing hand, and to
 * estimate resting calorie burn. The uid is mutable and excluded from serialization, while rowType
 * is always Player. The companion object provides a default profile through initialPlayer.
 */
package uk.co.mivoza.squash.model

import java.util.Calendar
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.support.types.Gender
import uk.co.mivoza.squash.support.types.Hand
import uk.co.mivoza.squash.support.types.Side
import uk.co.mivoza.squash.support.types.Standard
import uk.co.mivoza.squash.support.units.Units

/**
 * Because uid is transient, it is not written out, and a decoded player gets uid 0 until it is set
 * again.
 */
@Serializable
data class Player (
    @Transient override var uid: Int = 0,
    val firstName: String,
    val lastName: String,
    val yearOfBirth: Int,
    val email: String,
    // Height in base units, converted to centimetres for the metabolic rate
    val height: Float,
    val weight: Int,
    val hand: Side,
    val gender: Gender,
    val standard: Standard?
    ) : Persistable
{
    override val rowType: RowType = RowType.Player

    override fun toString(): String
    {
        return "Player{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}'
    }

    fun fullName() = "$firstName $lastName"

    // A side is FOREHAND when it matches the player's hand and BACKHAND otherwise, e.g. a
    // LEFT-handed player with side RIGHT gets BACKHAND.
    fun sideToHand(side: Side): Hand
    {
        return when (hand)
        {
            Side.LEFT -> if (side == Side.LEFT) Hand.FOREHAND else Hand.BACKHAND
            Side.RIGHT -> if (side == Side.RIGHT) Hand.FOREHAND else Hand.BACKHAND
        }
    }

    /**
     * Estimate how many calories you'd burn in a day, if you did nothing all day long i.e. just resting
     * Uses the Harris and Benedict equation
     */
    val restMetabolicRate: Float get()
    {
        // Only years are compared, so someone born in 2000 counts as 24 for all of 2024, even
        // before their birthday.
        val age = Calendar.getInstance().get(Calendar.YEAR) - yearOfBirth

        // Every gender other than FEMALE uses the second set of coefficients.
        val bmr = if (gender == Gender.FEMALE)
        {
            (3.098f * Units.CM.fromBase(height)) + 447.593f + (9.247f * weight) -
                    (4.330f * age)
        } else
        {
            (4.799f * Units.CM.fromBase(height)) + 88.362f + (13.397f * weight) -
                    (5.677f * age)
        }

        // The formula yields kcal per day, which is then converted to the base unit.
        return Units.KCAL_PER_DAY.toBase(bmr)
    }

    companion object
    {
        private val initialReleasePlayer = Player(
            firstName = "",
            lastName = "",
            yearOfBirth = 2000,
            email = "",
            height = 1.80f,
            weight = 70,
            hand = Side.RIGHT,
            gender = Gender.MALE,
            standard = null
        )

        private val initialDebugPlayer = Player(
            firstName = "Sam",
            lastName = "Taylor",
            yearOfBirth = 1961,
            email = "sam.taylor@mail.example",
            height = 1.80f,
            weight = 70,
            hand = Side.LEFT,
            gender = Gender.MALE,
            standard = Standard.CLUB
        )

        // The getter returns the same shared instance on every call, so changing its uid is seen
        // by every caller.
        val initialPlayer: Player get()
        {
            return initialReleasePlayer
        }
    }
}
