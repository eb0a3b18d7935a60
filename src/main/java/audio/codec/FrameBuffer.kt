/*
 * Regroups incoming bytes into whole frames, keeping a partial frame in a fixed direct buffer
 * until more input completes it.
 */
package audio.codec

import java.nio.ByteBuffer

internal class FrameBuffer(private val frameSize: Int) {

    private val buffer = ByteBuffer.allocateDirect(frameSize)

    fun takeFullFrames(buff: ByteBuffer): ByteBuffer {
        // When nothing is pending and the input divides evenly into frames, the caller's own
        // buffer is returned as is.
        if (buffer.position() == 0 && buff.remaining() % frameSize == 0) {
            return buff
        }

        val total = buffer.position() + buff.remaining()
        if (total < frameSize) {
            buffer.put(buff)
            return ByteBuffer.allocateDirect(0)
        }
        val rest = total % frameSize
        val fullSize = buff.remaining() - rest
        val newBuff = ByteBuffer.allocateDirect(buffer.position() + fullSize).apply {
            buffer.flip()
            put(buffer)
            // Inside apply, remaining() is newBuff's free space, which equals fullSize. For
            // example, frameSize 4 with 3 bytes pending and 6 incoming gives rest 1 and fullSize
            // 5, so 8 bytes go out and 1 byte is kept.
            buff.limit(buff.position() + remaining())
            put(buff)
            position(0)
        }
        buff.limit(buff.position() + rest)
        buffer.clear()
        buffer.put(buff)
        return newBuff
    }
}
