package jp.co.weltalin.android.yjvoice2.recognizer

import androidx.annotation.MainThread

/**
 * `Recognizer` に登録するリスナ
 */
interface RecognizerListener {

    /**
     * 音声認識結果が返された場合に通知される
     *
     * MainThread で呼び出される
     *
     * @param result 音声認識結果
     */
    @MainThread
    fun onResult(result: RecognitionResult)

    /**
     * 認識処理中に例外が発生した場合に通知される
     *
     * MainThread で呼び出される
     *
     * @param error 音声認識エラー
     */
    @MainThread
    fun onError(error: RecognizerException)

    /**
     * 処理完了時に呼び出される
     */
    @MainThread
    fun onComplete()
}
