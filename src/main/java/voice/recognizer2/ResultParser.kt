/*
 * Reads termId, sessionId and uttId from JSON text into a RecognitionResult; malformed text or a
 * missing field throws JSONException instead of returning.
 */
package voice.recognizer2

import org.json.JSONObject

object ResultParser {
    fun parseResult(value: String): RecognitionResult {
        val obj = JSONObject(value)

        val termId = obj.getString(JSON_FIELD_TERM_ID)
        val sessionId = obj.getString(JSON_FIELD_SESSION_ID)
        val uttId = obj.getString(JSON_FIELD_UTT_ID)

        return RecognitionResult(termId, sessionId, uttId)
    }

    private const val JSON_FIELD_TERM_ID = "termId"
    private const val JSON_FIELD_SESSION_ID = "sessionId"
    private const val JSON_FIELD_UTT_ID = "uttId"
}
