/*
 * Defines the app's measurement units as one shared catalogue, plus two date-formatting helpers.
 * Each derived unit is built on a parent unit with a factor, so units chain back to a base (feet
 * to inches to meters, days to hours to minutes to seconds). Compound units pair a numerator unit
 * with a denominator unit. Parents must be declared before the units that use them, because the
 * object's properties initialise in order.
 */
package uk.co.mivoza.squash.support.units

import java.text.DateFormat
import java.util.Calendar
import kotlin.math.PI
import uk.co.mivoza.squash.model.SQUASH

private val starChar = "\u2605"  // ★

object Units {

    val RATIO = BaseUnit(":1", ":1", ":1", NameGap.NEVER)
    val PERCENTAGE = DerivedUnit("percent", "%", "%", RATIO, .01f, NameGap.LONG_ONLY)
    /**
     * The factor is how many parent units make one of this unit, so one star is 0.2 on the ratio
     * scale.
     */
    val STARS = DerivedUnit("stars", starChar, starChar, RATIO, .2f, NameGap.LONG_ONLY)

    val PERCENTILE = object : BaseUnit("percent", "%", "%") {
        // The decimals argument is ignored, and the value is truncated. For example, 10.7 gives
        // "Bottom 11%", 50 gives "Top 50%" and 80 gives "Top 20%".
        override fun toString(value: Float, decimals: Int): String {
            return if (value < 50f)
                "Bottom %d%%".format(value.toInt() + 1)
            else
                "Top %d%%".format(100 - value.toInt())
        }
    }

    val BYTE = DerivedUnit("Byte", "B", "B", RATIO, 1f / 255)

    val RADIANS = BaseUnit("radians", "rads", "r")
    val MILLIRAD = DerivedUnit("millirads", "mrads", "mr", RADIANS, .001f)
    val DEGREES = DerivedUnit("degrees", "degs", "d", RADIANS, PI.toFloat() / 180)

    private val METERS = BaseUnit("meters", "mtrs", "m")
    val CM = DerivedUnit("centimeters", "cm", "cm", METERS, 0.01f, NameGap.LONG_ONLY)
    private val INCHES = DerivedUnit("inches", "in", "\"", METERS, 0.0254f, NameGap.MED_LONG_ONLY)
    /**
     * Chained through INCHES, one foot is 12 × 0.0254 = 0.3048 meters.
     */
    val FEET = DerivedUnit("feet", "ft", "'", INCHES, 12f, NameGap.MED_LONG_ONLY)
    private val KILOMETERS = DerivedUnit("kilometers", "kms", "kms", METERS, 1000f)
    val MILES = DerivedUnit("miles", "m", "m", METERS, 1609.34f)

    val SECONDS = BaseUnit("seconds", "secs", "s")
    val MINUTES = DerivedUnit("minutes", "mins", "m", SECONDS, 60f)
    val HOURS = DerivedUnit("hours", "hrs", "h", MINUTES, 60f)
    val DAYS = DerivedUnit("days", "days", "d", HOURS, 24f)
    /**
     * Uses an average month of 365 / 12 ≈ 30.42 days.
     */
    val MONTHS = DerivedUnit("months", "mnths", "m", DAYS, 365f / 12f)
    val CENTISECONDS = DerivedUnit("centisecond", "csec", "cs", SECONDS, 1 / 100f)
    val SAMPLES = DerivedUnit("samples", "smpls", "smpls", SECONDS, 1f / 562.5f)

    val KCAL = BaseUnit("kcals", "kcals", "kcals")
    val MCAL = DerivedUnit("mcals", "mcals", "mcals", KCAL, 1000f)

    val KG = BaseUnit("kilogram", "kg", "kg")
    private val POUNDS = DerivedUnit("pounds", "lb", "lb", KG, 0.45454544f, NameGap.MED_LONG_ONLY)
    /**
     * A stone is 14 pounds, about 6.36 kg through the POUNDS factor.
     */
    val STONES = DerivedUnit("stones", "st", "st", POUNDS, 14f, NameGap.MED_LONG_ONLY)

    private val DEGREES_PER_SECOND = CompoundUnit(DEGREES, SECONDS)

    val DEGREES_PER_CENTISECOND = CompoundUnit(DEGREES, CENTISECONDS)
    val GYRO_LSB = DerivedUnit("gyro LSB", "gLSB", "gLSB", DEGREES_PER_SECOND, 1f / 8.2f)


    val KCAL_PER_MIN = CompoundUnit(KCAL, MINUTES)

    val KCAL_PER_DAY = CompoundUnit(KCAL, DAYS)

    val SESSIONS = BaseUnit("sessions", "sessions", "s")
    val MATCHES = BaseUnit("matches", "matches", "m")
    val SHOTS = BaseUnit("shots", "shots", "s")
    val RALLIES = BaseUnit("rallies", "rallies", "r")
    val SHOTS_PER_RALLY = CompoundUnit(SHOTS, RALLIES)
    val SHOTS_PER_MINUTE = CompoundUnit(SHOTS, MINUTES)

    val METERS_PER_SECOND = CompoundUnit(METERS, SECONDS)
    val KM_PER_HOUR = CompoundUnit(KILOMETERS, HOURS)
    /**
     * The short name of MILES is "m", the same as MINUTES, so this override gives "mph" instead of
     * a combination of "m" and "h".
     */
    val MILES_PER_HOUR = object : CompoundUnit(MILES, HOURS) {
        override val hasNameGap: NameGap = NameGap.ALWAYS

        /**
         * Override to force the medium and short names to "mph"
         */
        override fun getName(nameLength: NameLength): String = when (nameLength) {
            NameLength.MED, NameLength.SHORT -> "mph"
            else -> super.getName(nameLength)
        }
    }

    /**
     * The lambda reads the unit from the current settings whenever it is called.
     */
    val VELOCITY = SelectableUnit { SQUASH.settings.velocityUnits.unit }

    val NONE = BaseUnit("", "", "")

    /**
     * DateFormat.getDateInstance uses the default locale and style, so the output differs between
     * devices.
     */
    fun getFormattedDate(date: Calendar): String = DateFormat.getDateInstance().format(date.time)
    fun getFormattedDateAndTime(date: Calendar): String = DateFormat.getDateTimeInstance().format(date.time)


}
