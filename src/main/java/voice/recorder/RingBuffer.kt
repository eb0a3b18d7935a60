/*
 * Fixed-size circular byte store. The backing buffer's position is the write index, while the
 * Reader keeps a read-only view over the same content, whose own position is the read index. The
 * shared written count is updated under the buffer's lock. Both sides split a transfer in two when
 * it crosses the end and continue at index 0.
 */
package voice.recorder

import androidx.annotation.VisibleForTesting
import java.nio.BufferOverflowException
import java.nio.ByteBuffer
import kotlin.math.min

class RingBuffer private constructor(private val buffer: ByteBuffer) {
    companion object {
        fun create(capacity: Int): RingBuffer {
            val byteBuffer = ByteBuffer.allocateDirect(capacity)
            byteBuffer.rewind()
            return wrap(byteBuffer)
        }

        @VisibleForTesting
        fun wrap(byteBuffer: ByteBuffer): RingBuffer {
            return RingBuffer(byteBuffer)
        }
    }

    /**
     * Bytes written but not yet read; write refuses data that would push this past capacity.
     */
    private var written: Int = 0
    private var wrapped: Boolean = false

    val reader: Reader = Reader(buffer)

    @Throws(BufferOverflowException::class)
    fun write(src: ByteBuffer): Int {
        if (src.limit() == src.position()) {
            // Buffer Underflow
            return 0
        }
        if (buffer.capacity() < src.remaining()) {
            // Buffer Overflow
            throw BufferOverflowException()
        }
        // Rejects a write that would overwrite unread bytes, e.g. capacity 8 with 7 unread and 2
        // incoming.
        if (written + src.remaining() > buffer.capacity()) {
            // error
            throw IndexOutOfBoundsException()
        }

        // The copy fits before the end of the buffer; src.reset() restores the caller's position,
        // so src is left unchanged.
        if (buffer.remaining() >= src.remaining()) {
            // not wrapped
            val wroteSize = src.remaining()
            synchronized(buffer) {
                src.mark()
                buffer.put(src)
                written += wroteSize
                src.reset()
            }
            return wroteSize
        } else {
            // wrapped
            val wroteSize = src.remaining()
            val srcLimit = src.limit()

            // write1
            src.limit(src.position() + buffer.remaining())
            synchronized(buffer) {
                src.mark()
                buffer.put(src)
                buffer.position(0)

                // write2
                src.limit(srcLimit)
                buffer.put(src)

                written += wroteSize

                src.reset()
                wrapped = true
            }
            return wroteSize
        }
    }

    inner class Reader(poolBuffer: ByteBuffer) {
        private val buffer: ByteBuffer = poolBuffer
        private val readOnlyBuffer: ByteBuffer = poolBuffer.asReadOnlyBuffer()

        @Throws(IndexOutOfBoundsException::class)
        fun read(dest: ByteBuffer): Int {
            if (written <= 0) {
                return 0
            }
            synchronized(buffer) {
                // Shrinks dest's limit so at most the unread byte count is copied; the caller's
                // dest keeps this reduced limit.
                val restricted = dest.position() + min(written, dest.remaining())
                dest.limit(restricted)
            }
            val readSize = dest.remaining()
            val readEnd = readOnlyBuffer.position() + dest.remaining()
            dest.mark()
            // For example, with capacity 8, read index 4 and 7 unread bytes, readEnd is 11, so
            // bytes 4..7 are copied first and then bytes 0..2.
            if (readEnd > readOnlyBuffer.capacity()) {
                // case: over end of buff

                // read1
                dest.put(readOnlyBuffer)

                // read2
                readOnlyBuffer
                    .position(0)
                    .limit(dest.remaining())
                dest.put(readOnlyBuffer)
            } else {
                // case: in range buff
                readOnlyBuffer.limit(readEnd)
                dest.put(readOnlyBuffer)
            }
            // Returns dest to its starting position, so the bytes just read lie between position
            // and limit.
            dest.reset()
            // Restores the full limit so the next read can reach the end of the buffer.
            readOnlyBuffer.limit(readOnlyBuffer.capacity())

            synchronized(buffer) {
                written -= readSize
            }
            return readSize
        }
    }
}
