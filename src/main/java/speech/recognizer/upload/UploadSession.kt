package speech.recognizer.upload

import java.nio.ByteBuffer

/**
 * Collects the raw audio of one utterance and uploads it in one request.
 */
interface UploadSession {
    fun appendAudio(src: ByteBuffer)

    fun post()
}
