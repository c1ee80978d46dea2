/*
 * Turns the latest shot of a rated shot set into a spoken phrase or a beep, and hands it to a
 * bound AudioService. bind starts the service through the application context and records whether
 * the bind was accepted. The connection callbacks set or clear the service reference, so
 * newShotUtterance is silently dropped until the service connects and after unbind. The audio type
 * is read from and written back to the shared settings on every access, and it decides which kind
 * of utterance is built.
 */
package uk.co.mivoza.squash.tasks

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.model.practice.ShotSet
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.AudioType
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units

object AudioController {

    /**
     * Null until onServiceConnected runs, and null again after a disconnect, a dead binding, a
     * null binding or unbind.
     */
    private var audioService : AudioService? = null
    /**
     * Holds the result of bindService, not whether the service has connected yet; unbind checks it
     * so unbindService is called only after an accepted bind.
     */
    private var isBound = false

    /**
     * Kept in the settings, so the live menu and the settings page choose the same type.
     */
    var audioType : AudioType
        get() = SQUASH.settings.audioType
        set(value) {
            SQUASH.settings.audioType = value
            // The setter persists the whole settings object, not just this field.
            SQUASH.settingsRepository.update(SQUASH.settings)
        }

    private val audioConnection : ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Timber.d("onServiceConnected (audio)")
            audioService = (service as AudioService.AudioBinder).getService()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Timber.d("onServiceDisconnected (audio)")
            audioService = null
        }

        override fun onBindingDied(name: ComponentName?) {
            Timber.d("onBindingDied (audio)")
            audioService = null
        }

        override fun onNullBinding(name: ComponentName?) {
            Timber.d("onNullBinding (audio)")
            audioService = null
        }
    }

    fun newShotUtterance(shotSet : RatedShotSet, swingStat : Metric, target : ShotSet?) {
        audioService?.speak(getShotUtterance(shotSet, swingStat, target))
    }

    fun unbind() {
        try {
            // Unbinds only while bound, connected or not. Any exception from unbindService is
            // logged, not rethrown.
            if (isBound) APP.applicationContext.unbindService(audioConnection)
            isBound = false
            audioService = null
        } catch (e : Exception) {
            Timber.e(e)
        }
    }

    fun bind() {
        Timber.d("binding to audio service")
        isBound = APP.applicationContext.bindService(Intent(APP.applicationContext, AudioService::class.java),
                audioConnection, Context.BIND_AUTO_CREATE)
        Timber.d("binding done")
    }

    /**
     * Returns null when there are no shots or when nothing fits the chosen type; AudioService
     * ignores null.
     */
    private fun getShotUtterance(shotSet : RatedShotSet, swingStat : Metric, target : ShotSet?) : String? {

        if (!shotSet.hasShots) {
            return null
        }

        return when(audioType) {
            // Only a latest rating above 0.8 beeps; a rating of exactly 0.8 or lower stays silent.
            AudioType.BEEP -> shotSet.getLatestRating()?.let { if (it > 0.8) AudioService.BEEP else null }
            AudioType.RATING -> shotSet.getLatestRating()?.let { Units.STARS.toPostfixString(it, NameLength.NONE, 1) }
            AudioType.DESCRIPTION -> {
                // Stays null when there is no target or the target yields no median, so nothing is
                // spoken.
                var utterance : String? = null
                shotSet.getLatestValue(swingStat, norm = true).also { shotMetric ->
                    target?.getMedian(swingStat, norm = true)?.also { tgtMetric ->
                        val fDiff = shotMetric - tgtMetric
                        val ctx = APP.applicationContext
                        // The normed latest value minus the normed target median is bucketed with
                        // inclusive upper bounds: 0.55 - 0.5 = 0.05 picks LIVE_good, a difference
                        // of exactly 0.2 picks LIVE_over, and 0.45 falls through to LIVE_v_high.
                        utterance = when {
                            fDiff <= -0.4 -> ctx.getString(R.string.LIVE_v_low)
                            fDiff <= -0.2 -> ctx.getString(R.string.LIVE_low)
                            fDiff <= -0.1 -> ctx.getString(R.string.LIVE_under)
                            fDiff <=  0.1 -> ctx.getString(R.string.LIVE_good)
                            fDiff <=  0.2 -> ctx.getString(R.string.LIVE_over)
                            fDiff <=  0.4 -> ctx.getString(R.string.LIVE_high)
                            else          -> ctx.getString(R.string.LIVE_v_high)
                        }
                    }
                }
                utterance
            }
            // Unlike DESCRIPTION, this uses the latest value without the norm flag and does not
            // compare it with any target.
            AudioType.VALUE -> swingStat.toString(shotSet.getLatestValue(swingStat))
            else -> null
        }
    }
}
