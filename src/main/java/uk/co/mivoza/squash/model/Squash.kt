/*
 * Builds the app's domain state from a set of repositories and routes new sessions through them.
 * On construction it loads every repository from the database when SystemEntry reports existing
 * uids, or otherwise migrates the legacy system file into newly created records. The model
 * properties read through to each repository's current model. updateMatch and updatePractice push
 * one session into the feed, challenges, personal bests and achievements.
 */
package uk.co.mivoza.squash.model

import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.data.StoragePrefs
import uk.co.mivoza.squash.data.StorageRepo
import uk.co.mivoza.squash.data.database.SystemEntry
import uk.co.mivoza.squash.data.repository.AchievementsRepository
import uk.co.mivoza.squash.data.repository.ChallengesRepository
import uk.co.mivoza.squash.data.repository.FeedRepository
import uk.co.mivoza.squash.data.repository.PersonalBestsRepository
import uk.co.mivoza.squash.data.repository.PlayerPerformanceRepository
import uk.co.mivoza.squash.data.repository.PlayerRepository
import uk.co.mivoza.squash.data.repository.SensorRepository
import uk.co.mivoza.squash.data.repository.SettingsRepository
import uk.co.mivoza.squash.model.guide.PlayerPerformance
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.AudioType
import uk.co.mivoza.squash.support.types.ChartStyleType
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ReferenceMatches
import uk.co.mivoza.squash.support.types.VelocityUnits

class Squash {
	// persisted domains (serialized as DB entities)
	val playerRepository = PlayerRepository()
	val challengesRepository = ChallengesRepository()
	val sensorRepository = SensorRepository()
	private val achievementsRepository = AchievementsRepository()
	val personalBestsRepository = PersonalBestsRepository()
	val feedRepository = FeedRepository()
	val playerPerformanceRepository = PlayerPerformanceRepository()
	val settingsRepository = SettingsRepository()

	val player: Player
		get() = playerRepository.model
	val sensor: Sensor
		get() = sensorRepository.model
	val achievements: Achievements
		get() = achievementsRepository.model
	val personalBests: PersonalBests
		get() = personalBestsRepository.model
	val playerPerformance: PlayerPerformance
		get() = playerPerformanceRepository.model
	val settings: Settings
		get() = settingsRepository.model

	/**
	 * True when the sensor found after loading or migration equals Sensor.NO_SENSOR.
	 */
	var isOnboarding: Boolean

    constructor() {
	    // existing uids mean the DB is already populated; otherwise migrate from the legacy JSON file
	    val hasUids = SystemEntry.initUids()
	    try {
		    when {
			    hasUids -> loadRepositories()
			    else -> prepopulateDbFromJson()
		    }
	    } catch (e: Exception) {
		    Timber.e(e)
		    // Construction still completes after a failure, and the error is signalled only
		    // through APP.fatalException.
		    APP.fatalException = R.string.FATAL_database
	    }
	    isOnboarding = this.sensor == Sensor.NO_SENSOR
    }

	fun loadRepositories() {
		challengesRepository.load()
		playerRepository.load()
		sensorRepository.load()
		achievementsRepository.load()
		personalBestsRepository.load()
		feedRepository.load()
		// Only these two loads report success. A missing performance record is replaced by a blank
		// one, and missing settings are rebuilt from stored preferences.
		if (!playerPerformanceRepository.load()) playerPerformanceRepository.create(PlayerPerformance())
		if (!settingsRepository.load()) prepopulateSettings()
		Timber.d("loadRepositories complete")
	}

	private fun prepopulateDbFromJson() {
		Timber.d("ENTRY prepopulateDbFromJson")
		// If no legacy file is returned, nothing is created here.
		APP.loadSysFile()?.run {
			sensor?.let { sensorRepository.create(it) }
			// When the file holds a sensor, that sensor is created first, so the conversion
			// receives its uid.
			convertFromSysFileToDB(sensorRepository.model.uid)

			// add all legacy feed entries to feedRepo
			feedRepository.create(ArrayList<ISession>().also {
				it.addAll(matchList)
				it.addAll(practiceList)
				// Matches and practices are merged into one list and ordered by ISession's own
				// comparison before being stored.
				it.sort()
			})
			playerRepository.create(player)
			achievementsRepository.create(achievements)
			// Previous challenges are optional, while current challenges are always written.
			prevChallenges?.let { challengesRepository.create(it) }
			challengesRepository.create(currChallenges)
			personalBestsRepository.create(personalBests)
			// Legacy radar metrics replace those in the legacy settings only when both are
			// present. With no settings, a default Settings() is stored and the metrics are
			// dropped.
			settings?.also { settings -> radarMetrics?.let { settings.radarMetrics = it } }.let { settingsRepository.create(it ?: Settings()) }
			playerPerformanceRepository.create(playerPerformance ?: PlayerPerformance())
			// A custom swing target is not stored in a repository but assigned directly to
			// APP.targetSwingData.
			customTarget?.let { APP.targetSwingData.customData = it }
		}
		Timber.d("EXIT prepopulateDbFromJson")
	}

	private fun prepopulateSettings() {
		// Settings are rebuilt from the earlier preference keys, each read with a default such as
		// metres per second or guided mode on.
		val velocityUnits: VelocityUnits = StoragePrefs.getPreference("PREF_velocityUnits", VelocityUnits.METERS_PER_SECOND)
		val chartStyleType: ChartStyleType = StoragePrefs.getPreference("PREF_chartStyleType", ChartStyleType.Acronym)
		val proPlayer: ProPlayer = StoragePrefs.getPreference("PREF_proPlayer", ProPlayer.NICK_MATTHEW)
		val audioType: AudioType = StoragePrefs.getPreference("PREF_audioType", AudioType.NONE)
		val isGuided: Boolean = StoragePrefs.getPreference("PREF_isGuided", true)
		val compareTo: ReferenceMatches = StoragePrefs.getPreference("PREF_compareTo", ReferenceMatches.OTHERS)
		val retentionPeriod: Float = StoragePrefs.getPreference("PREF_sessionRetentionPeriod", 0.0f)
		val isAutoHelpEnabled: Boolean = StoragePrefs.getPreference("PREF_isAutoHelpEnabled", true)
		// Read through the StorageRepo property delegate, seeded with the default radar metrics
		// list and 0.
		val radarMetrics: RadarMetrics by StorageRepo(RadarMetrics(Metric.DEFAULT_RADAR_METRICS.toList(), 0))

		settingsRepository.create(
			Settings(velocityUnits, chartStyleType, proPlayer, audioType, isGuided, compareTo, retentionPeriod, isAutoHelpEnabled, radarMetrics)
		)
	}

	fun clearFeed() {
		feedRepository.deleteAll()
		// Clearing the feed also resets the sensor's sync point to 0, 0.
		sensorRepository.updateSyncPoint(0, 0)
	}

	fun updatePractice(practice: Practice) {
		// The practice is saved to the feed before the other updates, whereas updateMatch saves
		// the match last.
		feedRepository.save(practice)
		challengesRepository.updatePeriodically()

		challengesRepository.updatePractice(practice)
		// personalBests and achievements each return an updated model, which is then persisted
		// through its repository.
		personalBestsRepository.update(personalBests.updatePractice(practice))
		achievementsRepository.update(achievements.updatePractice(practice))
	}

	fun updateMatch(match: Match) {
		challengesRepository.updatePeriodically()

		challengesRepository.updateMatch(match)
		personalBestsRepository.update(personalBests.updateMatch(match))
		achievementsRepository.update(achievements.updateMatch(match))
		feedRepository.save(match)
	}
	companion object {
		const val EFF_RACKET_LENGTH: Float = 0.65f
	}
}
