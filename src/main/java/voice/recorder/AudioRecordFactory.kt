/*
 * Lets AudioRecorder obtain its AudioRecord for a given AudioConfig from an exchangeable factory.
 */
package voice.recorder

import android.media.AudioRecord
import jp.co.weltalin.android.yjvoice2.recognizer.upstream.AudioConfig

interface AudioRecordFactory {
    fun createAudioRecord(audioConfig: AudioConfig): AudioRecord
}
