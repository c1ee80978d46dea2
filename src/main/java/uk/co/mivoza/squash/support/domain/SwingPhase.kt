/*
 * Lists the stages of a swing in order, each tied to an asset name, a duration and the metrics
 * that belong to it. Titles and descriptions are loaded lazily from app strings keyed by the
 * constant's name, and containing maps a metric back to its stage.
 */
package uk.co.mivoza.squash.support.domain

import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.support.domain.Metric.*

private const val LOOP_LENGTH = 3

enum class SwingPhase(val filename: String, dur: Float, val factors: Array<Metric>) {

	PREP("phase_prep", 3.737f, arrayOf(RACKET_PREP)),

	LOADING("phase_loading", 2.202f, arrayOf(LOADING_ANGLE)),

	HEAD_DROP("phase_drop", 0.834f, arrayOf(HEAD_DROP_ANGLE, HEAD_DROP_TIMING, HEAD_DROP_SPEED)),

	APPROACH(
		"phase_approach", 0.501f, arrayOf(
			DOWN_SWING_ANGLE, DOWN_SWING_SPEED, DOWN_SWING_START_TIMING, DOWN_SWING_MAX_TIMING,
			FORWARD_SWING_ANGLE, FORWARD_SWING_TIMING,
			APPROACH_PATH, APPROACH_TIMING, APPROACH_ANGLE
		)
	),

	IMPACT(
		"phase_impact", 0.267f, arrayOf(
			IMPACT_SPEED, IMPACT_TWIST, IMPACT_CUT_ANGLE, IMPACT_VIBRATION, IMPACT_TIMING, IMPACT_ROLL_IN
		)
	),

	FOLLOW_THROUGH(
		"phase_follow", 1.535f, arrayOf(
			FOLLOW_THROUGH_SWING,
			FOLLOW_THROUGH_LIFT,
			FOLLOW_THROUGH_TIMING,
			FOLLOW_THROUGH_ROLL,
			FOLLOW_THROUGH_ANGLE,
			FOLLOW_THROUGH_TIME
		)
	),

	RECOVERY("phase_recovery", 3.337f, arrayOf(SHOT_RATE)),

	COMPLETE("phase_all", 6f, arrayOf());

	val title: String by lazy { APP.getString("PHASE_names_", this.name) }

	val description: String by lazy { APP.getString("PHASE_descriptions_", this.name) }

	/**
	 * Spreads the duration over LOOP_LENGTH, so PREP gives 3.737 / 3 ≈ 1.246.
	 */
	val speed: Float = dur / LOOP_LENGTH

	companion object {

		fun containing(metric: Metric): SwingPhase? {
			// Scans in declaration order and returns the first phase listing the metric, or null;
			// COMPLETE has no factors, so it never matches.
			for (phase in SwingPhase.values()) {
				if (phase.factors.contains(metric)) return phase
			}
			return null
		}
	}
}
