package voice.recognizer

import apierror.RecognitionResult
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses an error body of the recognition API: {"error": {"code": 400, "message": "..."}},
 * or the same fields at the top level.
 */
object ResponseParser {
    fun parse(body: String): RecognitionResult {
        return try {
            val json = JSONObject(body)
            val error = json.optJSONObject("error") ?: json
            val code = if (error.has("code")) error.optInt("code") else null
            RecognitionResult(code, error.optString("message").takeIf { error.has("message") })
        } catch (e: JSONException) {
            // A body that is not JSON is kept as the message.
            RecognitionResult(null, body)
        }
    }
}
