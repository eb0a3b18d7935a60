package jp.co.weltalin.android.yjvoice2.recognizer.upstream

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate

/**
 * Recording settings for AudioRecord. readSize is the byte count of one read (frameMillis of
 * mono audio), bufferSize the AudioRecord buffer (at least four reads).
 */
class AudioConfig(
    val sampleRate: SampleRate = SampleRate.SampleRate16000,
    val sampleBit: SampleBit = SampleBit.SampleBit16,
    val audioSource: Int = MediaRecorder.AudioSource.VOICE_RECOGNITION,
    val audioFocusMode: AudioFocusMode = AudioFocusMode.mute,
    val frameMillis: Int = 10
) {
    val channelConfig: Int
        get() = AudioFormat.CHANNEL_IN_MONO

    val audioFormat: Int
        get() = sampleBit.encoding

    val readSize: Int
        get() = sampleRate.value / 1000 * frameMillis * sampleBit.bytes

    val bufferSize: Int
        get() = maxOf(AudioRecord.getMinBufferSize(sampleRate.value, channelConfig, audioFormat), readSize * 4)
}
