package jp.co.weltalin.android.yjvoice2.recognizer

import androidx.annotation.MainThread

/**
 * `Recognizer` の結果コールバック
 */
interface ResultListener {

    /**
     * 音声認識結果が返された場合に通知される
     * @param result 音声認識結果
     */
    @MainThread
    fun onResult(result: RecognitionResult)
}
