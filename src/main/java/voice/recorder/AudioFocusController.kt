/*
 * Holds exclusive transient audio focus while recording and releases it. Both methods are
 * synchronized, so a request and a release do not interleave.
 */
package voice.recorder

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * Takes transient audio focus while recording so other players pause, and gives it back.
 */
class AudioFocusController(context: Context) {

    private val audioManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var focusRequest: AudioFocusRequest? = null

    @Suppress("DEPRECATION")
    @Synchronized
    fun requestFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANT)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .build()
            // The request object is kept because releasing focus on API 26 and later needs that
            // same object.
            audioManager.requestAudioFocus(request)
            focusRequest = request
        } else {
            // Before API 26 the null listener means focus changes are not reported back.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE)
        }
    }

    /**
     * Safe to call when no focus is held.
     */
    @Suppress("DEPRECATION")
    @Synchronized
    fun abandonFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            // Cleared, so a second release without a new request does nothing.
            focusRequest = null
        } else {
            // Releases the focus requested with the null listener above.
            audioManager.abandonAudioFocus(null)
        }
    }
}
