package voice.recognizer2

/**
 * The server's answer to a session request: the ids of the term, session and utterance.
 */
data class RecognitionResult(
    val termId: String,
    val sessionId: String,
    val uttId: String
)
