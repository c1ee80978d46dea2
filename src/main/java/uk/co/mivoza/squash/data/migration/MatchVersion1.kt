/*
 * Holds a match in the first stored JSON layout, read through kotlinx.serialization with playedAt
 * parsed by a string calendar serializer, and turns itself into the current Match model as one
 * migration step.
 */
package uk.co.mivoza.squash.data.migration

import java.util.ArrayList
import java.util.Calendar

import kotlinx.serialization.Serializable

import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.MatchNotes
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.units.CalendarAsStringSerializer

/** This is how the match is stored in dB type 1*/
@Serializable
data class MatchVersion1(
    var deviceId: Int,
    val id : Int,
    @Serializable(with= CalendarAsStringSerializer::class)
    val playedAt : Calendar,
    val courtTime: Float,
    val schemaId : Int,
    val stats: MatchStatsVersion0?,
    val notes: MatchNotes,
    val personalBests : List<Metric> = ArrayList<Metric>()
) : MigrationSource {
  override fun upgrade() : Match {
      // Stats go through their own upgrade step when present and stay null otherwise, and personal
      // bests become a mutable list.
      return Match(0, deviceId, id, playedAt, courtTime, schemaId, stats?.upgrade(), notes, personalBests.toMutableList())
  }
}
