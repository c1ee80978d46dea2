/*
 * Holds user preferences as a serializable record with defaults for every field, stored as a
 * Settings row. Changes to the radar go through RadarMetrics, which returns a new value that then
 * replaces the radarMetrics field. Every preference is a var, so callers change fields in place on
 * a shared instance.
 */
package uk.co.mivoza.squash.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.support.HelpTours
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.AudioType
import uk.co.mivoza.squash.support.types.ChartStyleType
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ReferenceMatches
import uk.co.mivoza.squash.support.types.VelocityUnits

const val VERSION = "3.3.3 (83)"

@Serializable
data class Settings(
    var velocityUnits: VelocityUnits = VelocityUnits.METERS_PER_SECOND,
    var chartStyleType: ChartStyleType = ChartStyleType.Acronym,
    var proPlayer: ProPlayer = ProPlayer.NICK_MATTHEW,
    var audioType: AudioType = AudioType.NONE,
    var isGuided: Boolean = true,
    var compareTo: ReferenceMatches = ReferenceMatches.OTHERS,
    var sessionRetentionPeriod: Float = 0f,
    var isAutoHelpEnabled: Boolean = true,
    var radarMetrics: RadarMetrics = RadarMetrics(Metric.DEFAULT_RADAR_METRICS.toList(), 0),
    var helpTours: HelpTours = HelpTours()
) : Persistable {

    /**
     * Kept out of serialization and, being declared in the body, also out of equals and copy.
     */
    @Transient
    override var uid: Int = 0
    override val rowType: RowType = RowType.Settings

    fun addToRadar(metric: Metric) {
        // Always replaces the field with the returned value and reports nothing back to the
        // caller.
        radarMetrics = radarMetrics.addToRadar(metric)
    }

    // Returns false when the metric could not be removed from the radar.
    fun removeFromRadar(metric: Metric): Boolean {
        // The field is reassigned only on a non-null result, so a null result leaves the current
        // radar untouched.
        return radarMetrics.removeFromRadar(metric)?.let {
            radarMetrics = it
            true
        } ?: false
    }
}
