package voicestream

import java.nio.ByteBuffer

/**
 * One chunk of encoded audio for the streaming recognition API.
 */
class RecognitionAudio(val buffer: ByteBuffer)
