package jp.co.weltalin.android.yjvoice2.recognizer.config

/**
 * Language model domain of the recognizer; value is the name the API expects.
 */
enum class RecognizeDomain(val value: String) {
    VoiceSearch("voicesearch"),
    Dialogue("dialogue"),
    Carnavi("carnavi")
}
