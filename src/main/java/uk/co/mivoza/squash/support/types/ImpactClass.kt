package uk.co.mivoza.squash.support.types

// Impact classes identified by impact matching algorithm.
enum class ImpactClass {

	INVALID,        // cannot extract impact signature / valid timings

	SHOT,           // clean solid shot
	CONTACT,        // ? contact but clean score for shot
	BOUNCE,         // ? contact but descending
	PICKUP,         // ? contact but low rebounding after bounce
	TAPUP,          // racquet on ball -> low bouncing ball and fast scoop
	BOUNCEUP,       // ball off floor and back up (javelin shot)
	PALM,           // palm hit
	MISS,           // missed
	UNKNOWN;        // unknown shot type

	/**
	 * CONTACT, PALM, UNKNOWN and INVALID count neither as pre-serve nor as shots.
	 */
	fun isPreServe(): Boolean = this == BOUNCE || this == PICKUP || this == TAPUP || this == BOUNCEUP

	/**
	 * MISS counts as a shot alongside SHOT.
	 */
	fun isShot(): Boolean = this == SHOT || this == MISS
}
