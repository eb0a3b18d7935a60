package audio.codec

import java.nio.ByteBuffer
import jp.co.weltalin.android.yjvoice2.recognizer.vo.Codec

/**
 * Encodes raw 16-bit PCM into the bitstream of codec.
 */
interface FrameEncoder {
    val codec: Codec

    /**
     * Encodes src from its position to its limit; the result is readable from position 0.
     */
    fun encode(src: ByteBuffer): ByteBuffer

    fun release()
}
