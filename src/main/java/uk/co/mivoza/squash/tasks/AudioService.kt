/*
 * A bound service that speaks text through TextToSpeech, or plays the default notification sound
 * when it receives the BEEP marker. onCreate starts the engine asynchronously. ttsOn becomes true
 * only once the init callback reports success and either the default locale or US English is
 * accepted, so speak drops everything before that, beeps included. onDestroy stops and releases
 * the engine.
 */
package uk.co.mivoza.squash.tasks

import android.app.Service
import android.content.Intent
import android.media.RingtoneManager
import android.os.Binder
import android.os.IBinder
import android.speech.tts.TextToSpeech
import timber.log.Timber
import java.util.Locale

class AudioService : Service() {

    companion object {
        private const val SPEECH_RATE = 2.0f // speed to generate TTS
        /**
         * Marker string that speak treats as a request to beep rather than as text;
         * AudioController returns it for the BEEP audio type.
         */
        const val BEEP = "beep"
    }

    inner class AudioBinder : Binder() {
        fun getService() : AudioService = this@AudioService
    }

    private lateinit var tts: TextToSpeech
    private var ttsOn: Boolean = false
    private val binder = AudioBinder()

    override fun onBind(intent: Intent): IBinder {
        Timber.d("onBind")
        return binder
    }


    override fun onCreate() {
        Timber.d("onCreate entry. Starting TTS.")
        super.onCreate()

        // Reset so that speak stays silent until the asynchronous init callback sets it.
        ttsOn = false
        tts = TextToSpeech(this) { status ->

            Timber.d("onCreate.onInitListener:, status=" + status)

            if (status == TextToSpeech.SUCCESS) {
                ttsOn = true

                // 1.0 is normal, higher is faster
                Timber.d("SPEECH_RATE res=" + tts.setSpeechRate(SPEECH_RATE))

                // set our locale only if it is available, else fall back to US English.
                var result = tts.setLanguage(Locale.getDefault())
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    result = tts.setLanguage(Locale.US)
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        ttsOn = false
                    }
                }
            }

            Timber.d("onCreate.onInitListener: set Locale, ttsOn=" + ttsOn + ". Sending NTF.")
        }

        Timber.d("onCreate exit.")
    }

    override fun onDestroy() {
        Timber.d("onDestroy: destroying TTS")
        super.onDestroy()
        tts.stop()
        tts.shutdown()
    }

    fun speak(toSpeak: String?) {
        if (ttsOn && toSpeak != null) {
            when (toSpeak) {
                // Each other utterance is queued behind any speech still playing rather than
                // interrupting it.
                BEEP -> doBeep()
                else -> tts.speak(toSpeak, TextToSpeech.QUEUE_ADD, null, null)
            }
        }
    }

    private fun doBeep() {
        Timber.d("doBeep")
        // Plays only when a default notification URI is returned.
        RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)?.let {
                RingtoneManager.getRingtone(this, it).play()
            }
    }
}
