/*
 * Creates upload sessions from a sample rate, utterance id and buffer size.
 */
package speech.recognizer.upload

import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate

interface SessionFactory {
    fun createSession(sampleRate: SampleRate, uttId: String, size: Int): UploadSession
}
