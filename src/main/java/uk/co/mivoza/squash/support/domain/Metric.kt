package uk.co.mivoza.squash.support.domain

import android.util.JsonReader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import kotlinx.serialization.Serializable
import timber.log.Timber
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.types.Stats
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Unit
import uk.co.mivoza.squash.support.units.Units

/**
 * A measured quantity: its unit and display precision, its texts (string resources named by
 * prefix and constant name) and, once app_data is loaded, its reference stats. Values are held in
 * base units.
 */
@Serializable(with = MetricAsNameSerializer::class)
enum class Metric(val id: String, val unit: Unit, private val decimals: Int) {

	// Session, practice and lifetime metrics
	NUM_SHOTS("ns", Units.SHOTS, 0),
	NUM_RALLIES("nr", Units.RALLIES, 0),
	ENERGY_USED("eu", Units.KCAL, 0),
	EFFORT_LEVEL("el", Units.KCAL_PER_MIN, 1),
	MATCH_DURATION("md", Units.MINUTES, 0),
	PLAY_RATIO("pr", Units.PERCENTAGE, 0),
	RALLY_QUALITY("rq", Units.SHOTS_PER_RALLY, 1),
	LONGEST_RALLY_TIME("lrt", Units.SECONDS, 0),
	AVG_RALLY_DURATION("ard", Units.SECONDS, 1),
	MATCH_PACE("mp", Units.SHOTS_PER_MINUTE, 0),
	AVG_SHOT_POWER("asp", Units.VELOCITY, 1),
	LONGEST_RALLY_SHOTS("lrs", Units.SHOTS, 0),
	TIME_ON_COURT("toc", Units.MINUTES, 0),
	LONGEST_SESSION("ls", Units.MINUTES, 0),
	SHOTS_PLAYED("sp", Units.SHOTS, 0),
	SHOTS_PRACTICED("spr", Units.SHOTS, 0),
	MATCHES_PLAYED("mpl", Units.MATCHES, 0),
	PRACTICE_SESSIONS("ps", Units.SESSIONS, 0),
	MONTH_ELAPSED("me", Units.DAYS, 0),
	RATING("rt", Units.STARS, 1),
	CONSISTENCY("con", Units.PERCENTAGE, 0),

	// Swing metrics of the current schema, in swing phase order
	RACKET_PREP("rp", Units.PERCENTAGE, 0),
	LOADING_ANGLE("la", Units.DEGREES, 0),
	HEAD_DROP_ANGLE("hda", Units.DEGREES, 0),
	HEAD_DROP_TIMING("hdt", Units.CENTISECONDS, 0),
	HEAD_DROP_SPEED("hds", Units.VELOCITY, 1),
	APPROACH_PATH("ap", Units.RATIO, 2),
	APPROACH_TIMING("at", Units.RATIO, 2),
	APPROACH_ANGLE("aa", Units.DEGREES, 0),
	IMPACT_SPEED("is", Units.VELOCITY, 1),
	IMPACT_TWIST("itw", Units.DEGREES, 1),
	IMPACT_CUT_ANGLE("ica", Units.DEGREES, 0),
	IMPACT_TIMING("iti", Units.RATIO, 2),
	IMPACT_ROLL_IN("iri", Units.DEGREES_PER_CENTISECOND, 1),
	FOLLOW_THROUGH_ROLL("ftr", Units.DEGREES, 0),
	FOLLOW_THROUGH_ANGLE("fta", Units.DEGREES, 0),
	FOLLOW_THROUGH_TIME("ftt", Units.CENTISECONDS, 0),
	SHOT_RATE("sr", Units.SHOTS_PER_MINUTE, 0),

	// Swing metrics of older schemas
	DOWN_SWING_ANGLE("dsa", Units.DEGREES, 0),
	DOWN_SWING_SPEED("dss", Units.VELOCITY, 1),
	DOWN_SWING_START_TIMING("dsst", Units.CENTISECONDS, 0),
	DOWN_SWING_MAX_TIMING("dsmt", Units.CENTISECONDS, 0),
	FORWARD_SWING_ANGLE("fsa", Units.DEGREES, 0),
	FORWARD_SWING_TIMING("fst", Units.CENTISECONDS, 0),
	IMPACT_VIBRATION("iv", Units.RATIO, 2),
	FOLLOW_THROUGH_SWING("fts", Units.DEGREES, 0),
	FOLLOW_THROUGH_LIFT("ftl", Units.DEGREES, 0),
	FOLLOW_THROUGH_TIMING("ftti", Units.CENTISECONDS, 0);

	val title: String by lazy { APP.getString("METRIC_title_", name) }

	val description: String by lazy { APP.getString("METRIC_description_", name) }

	/**
	 * Labels for the two ends of the metric's scale.
	 */
	val low: String by lazy { APP.getString("METRIC_low_", name) }

	val high: String by lazy { APP.getString("METRIC_high_", name) }

	/**
	 * Advice for a swing value below, or at or above, the target.
	 */
	val fixLow: String by lazy { APP.getString("METRIC_fix_low_", name) }

	val fixHigh: String by lazy { APP.getString("METRIC_fix_high_", name) }

	/**
	 * Reference distribution from app_data; null until loadStats has read it.
	 */
	var stats: Stats? = null
		private set

	override fun toString() = title

	fun getUnitName(nameLength: NameLength) = unit.getName(nameLength)

	/**
	 * Formats a base-unit value in this metric's unit; NONE gives the number alone.
	 */
	fun toString(value: Float, nameLength: NameLength = NameLength.NONE): String =
		unit.toPostfixString(value, nameLength, decimals)

	fun toString(value: Int, nameLength: NameLength = NameLength.NONE): String =
		toString(value.toFloat(), nameLength)

	/**
	 * Rank of value among the same metric of the given matches, which must all have stats.
	 */
	fun percentilePersonal(matches: List<Match>, value: Float): Int =
		Maths.percentile(value, matches.mapNotNull { match ->
			match.allQty.firstOrNull { it.metric == this }?.value
		}.toFloatArray())

	/**
	 * Rank of value in the reference percentiles; 50 without stats.
	 */
	fun percentileStandard(value: Float): Int =
		stats?.let { Maths.percentile(value, it.percentiles) } ?: 50

	companion object {

		private val SWING_METRICS = listOf(
			RACKET_PREP, LOADING_ANGLE, HEAD_DROP_ANGLE, HEAD_DROP_TIMING, HEAD_DROP_SPEED,
			APPROACH_PATH, APPROACH_TIMING, APPROACH_ANGLE,
			IMPACT_SPEED, IMPACT_TWIST, IMPACT_CUT_ANGLE, IMPACT_TIMING, IMPACT_ROLL_IN,
			FOLLOW_THROUGH_ROLL, FOLLOW_THROUGH_ANGLE, FOLLOW_THROUGH_TIME,
			SHOT_RATE
		)

		val DEFAULT_RADAR_METRICS = arrayOf(
			RACKET_PREP, HEAD_DROP_ANGLE, APPROACH_ANGLE, IMPACT_SPEED, IMPACT_CUT_ANGLE, FOLLOW_THROUGH_ANGLE
		)

		/**
		 * The swing metrics recorded for a schema, in radar order. Schemas before 4 send no follow
		 * through data; -1 (all schemas) gives the full list.
		 */
		fun swingMetricsForSchema(schemaId: Int): List<Metric> =
			if (schemaId in 0..3) SWING_METRICS - listOf(FOLLOW_THROUGH_ROLL, FOLLOW_THROUGH_ANGLE, FOLLOW_THROUGH_TIME)
			else SWING_METRICS

		fun findByIdOrName(s: String): Metric? = values().firstOrNull { it.id == s || it.name == s }

		/**
		 * Reads {"<id or name>": {stats}, ...}; unknown metrics are skipped and reported.
		 */
		@Throws(IOException::class)
		fun loadStats(reader: JsonReader) {
			reader.beginObject()
			while (reader.hasNext()) {
				val key = reader.nextName()
				val metric = findByIdOrName(key)
				if (metric != null) {
					metric.stats = Stats(reader)
				} else {
					reader.skipValue()
					FirebaseCrashlytics.getInstance().setCustomKey("JSON", key)
					Timber.e("JSON_ParseError")
				}
			}
			reader.endObject()
		}
	}
}
