/*
 * Serializes a codec, a sample rate and an optional channel count into a JSON object; putOpt
 * leaves out "channels" when it is null.
 */
package voice.recognizer2

import jp.co.weltalin.android.yjvoice2.recognizer.vo.Codec
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate
import org.json.JSONObject

class AudioFormat(
    private val codec: Codec,
    private val sampleRate: SampleRate,
    private val channels: Int? = null
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("codec", codec.value)
            put("sampleRate", sampleRate.value)
            putOpt("channels", channels)
        }
    }
}
