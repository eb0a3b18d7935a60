package jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.command

/**
 * Session commands: Terminate ends the audio and asks for the final result, Close ends the session.
 */
enum class Command(val value: String) {
    Terminate("terminate"),
    Close("close")
}
