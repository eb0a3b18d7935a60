package jp.co.weltalin.android.yjvoice2.recognizer.vo

import android.media.AudioFormat

/**
 * Width of one PCM sample: bytes per sample and the matching AudioRecord encoding.
 */
enum class SampleBit(val bytes: Int, val encoding: Int) {
    SampleBit8(1, AudioFormat.ENCODING_PCM_8BIT),
    SampleBit16(2, AudioFormat.ENCODING_PCM_16BIT)
}
