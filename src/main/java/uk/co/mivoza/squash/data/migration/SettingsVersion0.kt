/*
 * Holds the version-0 stored settings shape and turns it into the current Settings model. Enum
 * choices are kept as ordinals and velocity as a long unit name, and upgrade() maps each back to
 * current types, using default radar metrics when none were stored. Fields with default values let
 * older stored data that lacks them still deserialize.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.RadarMetrics
import uk.co.mivoza.squash.model.Settings
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.AudioType
import uk.co.mivoza.squash.support.types.ChartStyleType
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ReferenceMatches
import uk.co.mivoza.squash.support.types.VelocityUnits
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units

@Serializable()
data class SettingsVersion0(
    private val unitsVelocity: String,
    private val chartStyleType: Int = ChartStyleType.Acronym.ordinal,
    private val proPlayer: Int = ProPlayer.NONE.ordinal,
    private val audioType: Int = AudioType.NONE.ordinal,
    private val isGuided: Boolean = true,
    private val compareTo: Int = ReferenceMatches.OTHERS.ordinal,
    private val sessionRetentionPeriod: Float,
    private val sendToSquashLevels: Boolean = false,
    private val radarMetrics:List<String> = emptyList()
)
    : MigrationSource {

    override fun upgrade(): Settings {

        // Each stored ordinal indexes the enum's values(), so an out-of-range number throws here,
        // and stored data stays valid only while the enum order stays unchanged.
        val chartStyleType = ChartStyleType.values()[this.chartStyleType]
        val audioType = AudioType.values()[this.audioType]
        val proPlayer = ProPlayer.values()[this.proPlayer]
        val compareTo = ReferenceMatches.values()[this.compareTo]

        // Compares the stored text with each unit's long name, and any unmatched text falls back
        // to METERS_PER_SECOND.
        val velocityUnit: VelocityUnits = when (this.unitsVelocity) {

            Units.KM_PER_HOUR.getName(NameLength.LONG)-> {
                VelocityUnits.KM_PER_HOUR
            }

            Units.MILES_PER_HOUR.getName(NameLength.LONG)-> {
                VelocityUnits.MILES_PER_HOUR
            }

            Units.METERS_PER_SECOND.getName(NameLength.LONG)-> {
                VelocityUnits.METERS_PER_SECOND
            }

            else -> VelocityUnits.METERS_PER_SECOND
        }

        // An empty list means nothing was stored, so the defaults are copied; otherwise valueOf
        // turns each stored name into a Metric and throws IllegalArgumentException for an unknown
        // name.
        val metrics : List<Metric> = if (this.radarMetrics.isEmpty()) {
            Metric.DEFAULT_RADAR_METRICS.toList()
        } else {
            this.radarMetrics.map{
                Metric.valueOf(it)
            }
        }

        val radarMetrics = RadarMetrics(metrics, 0)

        return Settings(
            velocityUnits = velocityUnit,
            chartStyleType = chartStyleType,
            proPlayer = proPlayer,
            audioType = audioType,
            isGuided = this.isGuided,
            compareTo = compareTo,
            sessionRetentionPeriod = this.sessionRetentionPeriod,
            radarMetrics = radarMetrics
        )
    }
}
