package voice.recorder

import android.media.AudioRecord
import jp.co.weltalin.android.yjvoice2.recognizer.upstream.AudioConfig

/**
 * Constructs an AudioRecord directly from the config's source, sample rate, channel setting,
 * format and buffer size, in the constructor's argument order.
 */
object DefaultAudioRecordFactory : AudioRecordFactory {
    override fun createAudioRecord(audioConfig: AudioConfig): AudioRecord {
        return AudioRecord(
            audioConfig.audioSource,
            audioConfig.sampleRate.value,
            audioConfig.channelConfig,
            audioConfig.audioFormat,
            audioConfig.bufferSize
        )
    }
}
