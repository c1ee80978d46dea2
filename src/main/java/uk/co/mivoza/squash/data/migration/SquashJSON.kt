/*
 * Holds a full snapshot of sessions, achievements, challenges, player and settings, and rewrites
 * session device ids when the snapshot moves into a database. Conversion runs practices, then
 * matches, through one renumbering pass that reverses each list in place before assigning ids.
 */
package uk.co.mivoza.squash.data.migration

import uk.co.mivoza.squash.model.Achievements
import uk.co.mivoza.squash.model.Challenges
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.PersonalBests
import uk.co.mivoza.squash.model.Player
import uk.co.mivoza.squash.model.RadarMetrics
import uk.co.mivoza.squash.model.Sensor
import uk.co.mivoza.squash.model.Settings
import uk.co.mivoza.squash.model.guide.PlayerPerformance
import uk.co.mivoza.squash.model.practice.CustomSwingData
import uk.co.mivoza.squash.model.practice.Practice

data class SquashJSON(
	val matchList: MutableList<Match>,
	val practiceList: MutableList<Practice>,
	val achievements: Achievements,
	val currChallenges: Challenges,
	val prevChallenges: Challenges?,
	val sensor: Sensor?,
	val player: Player,
	val personalBests: PersonalBests,
	val radarMetrics: RadarMetrics?,
	val customTarget: CustomSwingData?,
	val playerPerformance: PlayerPerformance?,
	val settings: Settings?
) {
	/**
	 * Empty snapshot: no sessions, initial challenges and player, default achievements, bests and
	 * settings; the other nullable fields stay null.
	 */
	constructor() : this(
		mutableListOf(),
		mutableListOf(),
		Achievements(),
		Challenges.initialChallenges,
		null,
		null,
		Player.initialPlayer,
		PersonalBests(),
		null,
		null,
		null,
		Settings()
	)

	/**
	 * Each list is renumbered on its own, both starting from deviceId.
	 */
	fun convertFromSysFileToDB(deviceId: Int) {
		convertFromSysFileToDB(practiceList, deviceId)
		convertFromSysFileToDB(matchList, deviceId)
	}

	// Walks the reversed list; whenever the session ids stop descending, the following
	// sessions get a new (negative) device id.
	private fun <S : ISession> convertFromSysFileToDB(sessions: MutableList<S>, deviceId: Int) {
		if (sessions.isEmpty()) return
		sessions.reverse()
		// Starting at Int.MAX_VALUE means the first session keeps deviceId unless its id is
		// exactly Int.MAX_VALUE.
		var currId = Int.MAX_VALUE
		var newId = deviceId
		sessions.forEach { session ->
			if (session.sessionId >= currId) {
				// Example with deviceId 5 and reversed ids 9,7,8,3,4: device ids become
				// 5,5,-1,-1,-2.
				if (newId > 0) {
					newId = 0
				}
				newId--
			}
			currId = session.sessionId
			session.deviceId = newId
		}
	}
}
