/*
 * Turns a speech-recognition JSON response into a RecognitionResponse tree by descending level by
 * level: parse reads the top object, each results entry becomes a RecognizeResult, and each of
 * those reads its own transcript, which holds segment, filtered, detail and raw hypothesis lists.
 * Required keys are read with get calls, so a missing or mistyped one aborts the whole parse with
 * JSONException. Optional arrays are read with optJSONArray and come back as null lists, and
 * optional numbers go through optionalDouble. The object keeps no state, so calls are independent
 * of each other.
 */
package app.voice.recognizer

import jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.voicedata.VoiceActivityEventType
import org.json.JSONException
import org.json.JSONObject

object VoiceResultParser {

    @Throws(JSONException::class)
    fun parse(jsonResponse: String) : RecognitionResponse {
        // The JSONObject constructor throws JSONException if the text is not a JSON object, before
        // any field is read.
        val json = JSONObject(jsonResponse)
        return RecognitionResponse(
            resultIndexNum = json.getInt("resultIndexNum"),
            results = parseRecognizeResults(json)
        )
    }

    @Throws(JSONException::class)
    private fun parseRecognizeResults(json: JSONObject): List<RecognizeResult> {
        // An empty results array yields an empty list, but a missing or non-array results key
        // throws instead.
        val array = json.getJSONArray("results")
        val results = mutableListOf<RecognizeResult>()
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            results += parseRecognizeResult(jsonObject)
        }
        return results
    }

    @Throws(JSONException::class)
    private fun parseRecognizeResult(json: JSONObject) : RecognizeResult {
        return RecognizeResult(
            index = json.getInt("index"),
            nBestSize = json.getInt("nBestSize"),
            isFinished = json.getBoolean("isFinished"),
            realTimeFactor = json.optionalDouble("realTimeFactor"),
            voiceActivityEvents = parseVoiceActivityEvents(json),
            transcript = parseTranscript(json)
        )
    }

    @Throws(JSONException::class)
    private fun parseVoiceActivityEvents(json: JSONObject): List<VoiceActivityEvent>? {
        // A missing key and a non-array value both give null, which keeps an absent list distinct
        // from an empty array; an empty array yields an empty list.
        json.optJSONArray("voiceActivityEvents")?.let {
            val events = mutableListOf<VoiceActivityEvent>()
            for (i in 0 until it.length()) {
                val jsonObject = it.getJSONObject(i)
                events += parseVoiceActivityEvent(jsonObject)
            }
            return events
        }
        return null
    }

    @Throws(JSONException::class)
    private fun parseVoiceActivityEvent(json: JSONObject): VoiceActivityEvent {
        // The event string is passed to VoiceActivityEventType.valueOf unchanged, with no trimming
        // or case conversion.
        return VoiceActivityEvent(
            time = json.getDouble("time"),
            event = VoiceActivityEventType.valueOf(json.getString("event"))
        )
    }

    @Throws(JSONException::class)
    private fun parseTranscript(json: JSONObject): Transcript {
        // Every result must carry a transcript object; unlike the optional lists nested inside it,
        // a missing transcript throws.
        val transcriptJson = json.getJSONObject("transcript")

        return Transcript(
            results = parseTranscriptResults(transcriptJson),
            filteredResults = parseFilteredResults(transcriptJson),
            detailResults = parseDetailResults(transcriptJson),
            rawResults = parseRawResults(transcriptJson)
        )
    }

    @Throws(JSONException::class)
    private fun parseTranscriptResults(transcriptJson: JSONObject): List<TranscriptSegment> {
        // The segment list is required, while filteredResults, detailResults and rawResults may be
        // absent.
        val array = transcriptJson.getJSONArray("results")
        val results = mutableListOf<TranscriptSegment>()
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            results += parseTranscriptResult(jsonObject)
        }

        return results
    }

    @Throws(JSONException::class)
    private fun parseTranscriptResult(json: JSONObject): TranscriptSegment {
        return TranscriptSegment(
            text = json.getString("text"),
            pron = json.getString("pron"),
            confidence = json.optionalDouble("confidence")
        )
    }

    @Throws(JSONException::class)
    private fun parseFilteredResults(transcriptJson: JSONObject): List<FilteredResult>? {
        transcriptJson.optJSONArray("filteredResults")?.let { array ->
            val results = mutableListOf<FilteredResult>()
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                results += parseFilteredResult(jsonObject)
            }
            return results
        }

        return null
    }

    @Throws(JSONException::class)
    private fun parseFilteredResult(json: JSONObject): FilteredResult {
        return FilteredResult(
            text = json.getString("text")
        )
    }

    @Throws(JSONException::class)
    private fun parseDetailResults(transcriptJson: JSONObject): List<Hypothesis>? {
        transcriptJson.optJSONArray("detailResults")?.let { array ->
            val results = mutableListOf<Hypothesis>()
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                results += parseDetailResult(jsonObject)
            }
            return results
        }

        return null
    }

    /**
     * Used for both detailResults and rawResults entries, so both lists produce the same
     * Hypothesis shape; the three weights may be missing, but tokens is required.
     */
    @Throws(JSONException::class)
    private fun parseDetailResult(json: JSONObject): Hypothesis {
        return Hypothesis(
            confidence = json.optionalDouble("confidence"),
            acousticModelWeight = json.optionalDouble("acousticModelWeight"),
            languageModelWeight = json.optionalDouble("languageModelWeight"),
            tokens = parseTokens(json)
        )
    }

    @Throws(JSONException::class)
    private fun parseTokens(json: JSONObject): List<WordToken> {
        val array = json.getJSONArray("tokens")
        val result = mutableListOf<WordToken>()
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            result += parseToken(jsonObject)
        }
        return result
    }

    @Throws(JSONException::class)
    private fun parseToken(json: JSONObject): WordToken {
        // word and pron must be present strings; the start and end times may be missing and then
        // become null.
        return WordToken(
            word = json.getString("word"),
            pron = json.getString("pron"),
            startTime = json.optionalDouble("startTime"),
            endTime = json.optionalDouble("endTime")
        )
    }

    @Throws(JSONException::class)
    private fun parseRawResults(transcriptJson: JSONObject): List<Hypothesis>? {
        transcriptJson.optJSONArray("rawResults")?.let { array ->
            val results = mutableListOf<Hypothesis>()
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                // Raw entries are parsed with parseDetailResult, so they must follow the same
                // layout as detail entries, including a required tokens array.
                results += parseDetailResult(jsonObject)
            }
            return results
        }

        return null
    }

    /**
     * optDouble returns NaN when the key is absent or its value cannot be read as a number, and
     * that NaN is mapped to null. For example, {"confidence":0.8} gives 0.8, while {} or
     * {"confidence":"x"} gives null.
     */
    private fun JSONObject.optionalDouble(key: String): Double? {
        val value = optDouble(key)
        return if (value.isNaN()) null else value
    }
}
