package jp.co.weltalin.android.yjvoice2.recognizer

import androidx.annotation.WorkerThread

/**
 * 音声認識処理のライフサイクルへのコールバック
 */
interface LifecycleListener {

    /**
     * 準備処理が完了した場合に呼ばれる
     */
    @WorkerThread
    fun onPrepare()

    /**
     * 認識処理前に呼ばれる
     */
    @WorkerThread
    fun onStart()

    /**
     * 認識処理終了後に呼ばれる
     */
    @WorkerThread
    fun onStop()

    /**
     * 解放処理時に呼ばれる
     */
    @WorkerThread
    fun onRelease()
}
