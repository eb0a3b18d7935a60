/*
 * Turns recognition results into one-time phrase start and end signals by scanning each result's
 * voice activity events; the two flags latch independently, so each detector returns true at most
 * once per instance.
 */
package jp.co.weltalin.android.yjvoice2.recognizer

import app.voice.recognizer.RecognizeResult
import jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.voicedata.VoiceActivityEventType

class VoiceActivityTracker {

    private var startDetected = false
    private var endDetected = false

    /**
     * 発話開始を検出すると true を返す
     *
     * 以降発話開始を検出しても false を返し続ける
     */
    fun detectPhraseStart(result: RecognizeResult?): Boolean {
        if (startDetected) {
            return false
        }
        // A null result or null event list counts as not detected, because the chain yields null
        // and null == true is false.
        startDetected = result?.voiceActivityEvents?.any {
            it.event == VoiceActivityEventType.START_POINT_DETECTION
        } == true
        return startDetected
    }

    /**
     * 発話終了を検出すると true を返す
     *
     * 以降発話終了を検出しても false を返し続ける
     */
    fun detectPhraseEnd(result: RecognizeResult?): Boolean {
        if (endDetected) {
            return false
        }

        endDetected = result?.voiceActivityEvents?.any {
            it.event == VoiceActivityEventType.END_POINT_DETECTION
        } == true
        return endDetected
    }
}
