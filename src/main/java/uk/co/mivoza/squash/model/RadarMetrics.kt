/*
 * Keeps an ordered list of radar metrics and implements Persistable with the RadarMetrics row
 * type. Adding and removing build new instances with the same uid and leave the current list as it
 * was.
 */
package uk.co.mivoza.squash.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.support.domain.Metric

@Serializable
class RadarMetrics (
    private val data: List<Metric>,
    @Transient override var uid: Int = 0,
    override val rowType: RowType = RowType.RadarMetrics
): Persistable {
    fun addToRadar(metric: Metric): RadarMetrics {
        Timber.d("addToRadar $metric")
        val mutable = data.toMutableList()
        mutable.add(metric)

        if (mutable.size > 1) {
            // Orders metrics by their position in the all-schema swing list; a metric missing from
            // that list gets index -1 and sorts first.
            mutable.sortBy { Metric.swingMetricsForSchema(ISession.ALL_SCHEMA_IDS).indexOf(it) }
        }
        return RadarMetrics(mutable, this.uid)
    }

    fun removeFromRadar(metric: Metric): RadarMetrics? {
        Timber.d("removeFromRadar $metric")

        // A radar with three or fewer metrics is never shrunk; with four, one removal leaves
        // three.
        if (data.count() <= 3) {
            return null
        }
        val mutable = data.toMutableList()
        mutable.remove(metric)

        return RadarMetrics(mutable, this.uid)
    }

    /**
     * The result follows this radar's order, not the order of stats.
     */
    fun filter(stats: List<Metric>): List<Metric> {
        return data.filter { stats.contains(it) }
    }
}
