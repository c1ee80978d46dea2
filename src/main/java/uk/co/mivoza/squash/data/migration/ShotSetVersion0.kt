/*
 * Reads a legacy shot set that stores shot type and hand as integers, and converts it into the
 * current ShotSet.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.practice.ShotSet
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ShotClass

@Serializable
class ShotSetVersion0(
    private val shotType: Int,
    private val hand: Int,
    private val con: Float,
    private val shots: Map<Metric, List<Float>>,
    private val firstImpactId: Int = -1,
    private val lastImpactId: Int = -1,
) {
    fun convert(): ShotSet {
        // Hand goes before shotType here.
        val sc = ShotClass.fromOrdinals(hand, shotType)
        return ShotSet(sc, shots, firstImpactId, lastImpactId, con)
    }
}
