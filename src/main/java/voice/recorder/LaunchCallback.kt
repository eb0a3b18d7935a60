package voice.recorder

import java.nio.ByteBuffer

/**
 * Recording events of AudioRecorder, called on its recording thread.
 */
interface LaunchCallback {
    fun onStart()

    /**
     * buffer holds size freshly read bytes from position 0; it is reused for the next read.
     */
    fun onBuffer(buffer: ByteBuffer, size: Int)

    fun onStop()

    fun onError(t: Throwable)
}
