package jp.co.weltalin.android.yjvoice2.recognizer.config

/**
 * How the server formats result text: as is, numbers as digits, or as sentences.
 */
enum class TextNormalizer(val value: String) {
    Normal("normal"),
    Number("number"),
    Sentence("sentence")
}
