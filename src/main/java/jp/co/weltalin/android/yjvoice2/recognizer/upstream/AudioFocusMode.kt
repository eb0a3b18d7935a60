package jp.co.weltalin.android.yjvoice2.recognizer.upstream

/**
 * none: other audio keeps playing while recording; mute: transient audio focus is requested so
 * other players pause.
 */
enum class AudioFocusMode {
    none,
    mute
}
