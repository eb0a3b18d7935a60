package voice.recognizer2

import org.json.JSONObject

/**
 * The calling application, identified by its client id and key.
 */
class RecognizerApplication(
    private val clientId: String,
    private val clientKey: String
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("clientId", clientId)
        put("clientKey", clientKey)
    }
}
