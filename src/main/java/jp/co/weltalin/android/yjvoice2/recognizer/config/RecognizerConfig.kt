package jp.co.weltalin.android.yjvoice2.recognizer.config

import org.json.JSONArray
import org.json.JSONObject

/**
 * Recognition settings of one VoiceRecognizer; sent as "recognizerConf" with each session.
 */
class RecognizerConfig {
    /** Recognition ends after this much silence; 0 leaves it to the server. */
    var maxSilenceMillis: Int = 0
    var textNormalizer: TextNormalizer = TextNormalizer.Normal
    var domain: RecognizeDomain = RecognizeDomain.VoiceSearch
    var punctuationEnabled: Boolean = true
    /** true: keep recognizing after an utterance ends; false: stop at the first utterance end. */
    var continuousEnabled: Boolean = false
    var partialResultsEnabled: Boolean = false
    var ngMaskEnabled: Boolean = false
    /** true: the server may keep the session's audio and text. */
    var logStoreEnabled: Boolean = true
    /** Word and pronunciation pairs to add to the vocabulary. */
    var customWords: List<Pair<String, String>>? = null

    fun toJson(): JSONObject = JSONObject().apply {
        put("domain", domain.value)
        put("textNormalizer", textNormalizer.value)
        put("punctuation", punctuationEnabled)
        put("continuous", continuousEnabled)
        put("partialResults", partialResultsEnabled)
        put("ngMask", ngMaskEnabled)
        put("logStore", logStoreEnabled)
        if (maxSilenceMillis > 0) {
            put("maxSilenceMillis", maxSilenceMillis)
        }
        customWords?.let { words ->
            put("customWords", JSONArray().apply {
                words.forEach { (word, pron) -> put(JSONObject().put("word", word).put("pron", pron)) }
            })
        }
    }
}
