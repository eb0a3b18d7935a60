package jp.co.weltalin.android.yjvoice2.recognizer

/**
 * A recognized text. maskedText is the text with NG words masked, when the server sent one;
 * isFinal is true once the utterance has ended.
 */
data class RecognitionResult(
    val text: String,
    val maskedText: String?,
    val isFinal: Boolean
)
