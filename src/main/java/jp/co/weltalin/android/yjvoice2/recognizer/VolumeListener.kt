/*
 * Volume callback plus an extension that computes RMS from an audio buffer and passes it to
 * onVolumeChanged.
 */
package jp.co.weltalin.android.yjvoice2.recognizer

import androidx.annotation.WorkerThread
import java.nio.ByteBuffer
import java.nio.ByteOrder
import voice.recorder.RmsCalculator

/**
 * 音量のコールバック用リスナ
 */
interface VolumeListener {
    companion object {
        fun VolumeListener.notifyVolumeChanged(src: ByteBuffer) {
            // Sets little-endian order and rewinds the caller's buffer in place before computing.
            onVolumeChanged(RmsCalculator.computeRms(src.order(ByteOrder.LITTLE_ENDIAN).apply { rewind() }))
        }
    }

    /**
     * 音量が変更された場合に呼ばれる
     *
     * voice.recorder.RmsCalculator を使って算出した RMS
     *
     * @param value 音量
     */
    @WorkerThread
    fun onVolumeChanged(value: Double)
}
