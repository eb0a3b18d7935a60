package app.voice.recognizer

import jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.voicedata.VoiceActivityEventType

/**
 * One response of the recognition API (see VoiceResultParser for the JSON).
 */
data class RecognitionResponse(
    val resultIndexNum: Int,
    val results: List<RecognizeResult>
)

/**
 * The result for one utterance; isFinished is false while it is still partial.
 */
data class RecognizeResult(
    val index: Int,
    val nBestSize: Int,
    val isFinished: Boolean,
    val realTimeFactor: Double?,
    val voiceActivityEvents: List<VoiceActivityEvent>?,
    val transcript: Transcript
)

/**
 * time is seconds from the start of the audio.
 */
data class VoiceActivityEvent(
    val time: Double,
    val event: VoiceActivityEventType
)

/**
 * results is the best text; filteredResults the same with NG words masked.
 */
data class Transcript(
    val results: List<TranscriptSegment>,
    val filteredResults: List<FilteredResult>?,
    val detailResults: List<Hypothesis>?,
    val rawResults: List<Hypothesis>?
)

data class TranscriptSegment(
    val text: String,
    val pron: String,
    val confidence: Double?
)

data class FilteredResult(
    val text: String
)

data class Hypothesis(
    val confidence: Double?,
    val acousticModelWeight: Double?,
    val languageModelWeight: Double?,
    val tokens: List<WordToken>
)

data class WordToken(
    val word: String,
    val pron: String,
    val startTime: Double?,
    val endTime: Double?
)
