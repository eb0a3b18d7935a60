package jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.voicedata

/**
 * Voice activity events the server reports: start and end of speech.
 */
enum class VoiceActivityEventType {
    START_POINT_DETECTION,
    END_POINT_DETECTION
}
