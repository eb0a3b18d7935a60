/*
 * Creates upload sessions that post encoded audio to a feedback endpoint, the built-in feedback
 * server by default, using headers built from the given device.
 */
package speech.recognizer.upload

import jp.co.weltalin.android.yjvoice2.internal.utils.UserDevice
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate

class FeedbackSessionFactory(
    private val url: String = FEEDBACK_SERVER_URL,
    private val userDevice: UserDevice
) : SessionFactory {
    override fun createSession(sampleRate: SampleRate, uttId: String, size: Int): UploadSession {
        // Each call builds a new session with its own buffer of the given size.
        return AudioUploadSession(url, sampleRate, uttId, size, userDevice)
    }

    companion object {
        const val FEEDBACK_SERVER_URL =
            "https://feedback.voice-api.example/SpeechService/v3/feedback"
    }
}
