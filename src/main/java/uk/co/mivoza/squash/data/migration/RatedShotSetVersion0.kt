/*
 * Deserializes an older stored shape of a rated shot set and converts it into the current
 * RatedShotSet through upgrade. Hand, shot type and pro are stored as ordinal integers and are
 * turned back into types here, while acc and con become rating and consistency.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ShotClass

@Serializable
class RatedShotSetVersion0(
    private val shotType: Int,
    private val hand: Int,
    private val pro: Int,
    private val firstImpactId: Int = -1,
    private val lastImpactId: Int = -1,
    private val acc: Float,
    private val con: Float,
    private val title: String = "",
    private val comments: String = "",
    private val shots: Map<Metric, List<Float>>
) {
    fun upgrade(index: Int): RatedShotSet {
        val sc = ShotClass.fromOrdinals(hand, shotType)
        // An ordinal outside ProPlayer.values() throws ArrayIndexOutOfBoundsException here.
        val player = ProPlayer.values()[pro]
        // A blank stored title gets a positional name; index 3 with title "  " gives "Set 3".
        val setTitle = if (title.isBlank()) "Set $index" else title

        return RatedShotSet(
            shotClass = sc,
            shots = shots,
            proPlayer = player,
            firstImpactId = firstImpactId,
            lastImpactId = lastImpactId,
            null,
            title = setTitle,
            comments = comments,
            rating = acc,
            consistency = con
        )
    }
}
