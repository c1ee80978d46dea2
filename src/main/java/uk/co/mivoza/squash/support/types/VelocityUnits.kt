/*
 * Maps each selectable velocity option onto the matching CompoundUnit in Units, fulfilling
 * UnitSelector.
 */
package uk.co.mivoza.squash.support.types

import uk.co.mivoza.squash.support.units.CompoundUnit
import uk.co.mivoza.squash.support.units.UnitSelector
import uk.co.mivoza.squash.support.units.Units

enum class VelocityUnits : UnitSelector {


    METERS_PER_SECOND, KM_PER_HOUR, MILES_PER_HOUR;

    /**
     * The when covers every constant, so adding one without a mapping fails to compile.
     */
    override val unit: CompoundUnit
        get() = when (this) {
            METERS_PER_SECOND -> Units.METERS_PER_SECOND
            KM_PER_HOUR -> Units.KM_PER_HOUR
            MILES_PER_HOUR -> Units.MILES_PER_HOUR
        }
}
