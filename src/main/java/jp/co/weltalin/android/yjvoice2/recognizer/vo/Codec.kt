package jp.co.weltalin.android.yjvoice2.recognizer.vo

/**
 * Audio codec of the uploaded voice data; value is the name the recognition API expects.
 */
enum class Codec(val value: String, val mimeType: String) {
    Flac("flac", "audio/x-flac"),
    Speex("speex", "audio/x-speex")
}
