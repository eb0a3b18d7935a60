/*
 * Builds the recognizer request JSON by nesting the toJson output of each part under fixed keys
 * from the companion constants. The audio format is always written. Application, device and
 * recognizer config are each added only when non-null, because putOpt skips null values.
 */
package voice.recognizer2

import jp.co.weltalin.android.yjvoice2.recognizer.config.RecognizerConfig
import org.json.JSONObject

class RecognizerRequest(
    private val audioFormat: AudioFormat,
    private val application: RecognizerApplication? = null,
    private val device: DeviceInfo2? = null,
    private val recognizerConf: RecognizerConfig? = null
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put(JSON_FIELD_AUDIO_FORMAT, audioFormat.toJson())
            // A null part yields a null here, so its key is simply absent from the request.
            putOpt(JSON_FIELD_APPLICATION, application?.toJson())
            putOpt(JSON_FIELD_DEVICE, device?.toJson())
            putOpt(JSON_FIELD_RECOGNIZER_CONF, recognizerConf?.toJson())
        }
    }

    companion object {
        private const val JSON_FIELD_AUDIO_FORMAT = "audioFormat"
        private const val JSON_FIELD_APPLICATION = "application"
        private const val JSON_FIELD_DEVICE = "device"
        private const val JSON_FIELD_RECOGNIZER_CONF = "recognizerConf"
    }
}
