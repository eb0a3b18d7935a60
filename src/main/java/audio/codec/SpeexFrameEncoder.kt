/*
 * Encodes raw audio into Speex by passing fixed-size pieces of input through an AudioEncoder.
 * Input first goes through a FrameBuffer via takeFullFrames. The result is cut into direct buffers
 * by chunk, each chunk is encoded into its own buffer, and the outputs are joined into one flipped
 * buffer. The companion factory builds instances through the secondary constructor, and release
 * frees the underlying encoder.
 */
package audio.codec

import java.nio.ByteBuffer

import jp.co.weltalin.android.yjvoice.audiocodec.AudioEncoder
import jp.co.weltalin.android.yjvoice2.recognizer.vo.Codec
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate

internal class SpeexFrameEncoder(
    private val encoder: AudioEncoder,
    private val frameSize: Int,
    private val bufferRounder: FrameBuffer
) : FrameEncoder {
    companion object {
        val factory = object : AudioEncoderFactory {
            override val codec: Codec
                get() = Codec.Speex

            override fun createEncoder(
                sampleRate: SampleRate,
                sampleBit: SampleBit,
                frameSize: Int
            ) = SpeexFrameEncoder(sampleRate, sampleBit, frameSize)
        }

        // Splits data into direct buffers of at most frameSize bytes; data's position is restored afterwards.
        internal fun chunk(data: ByteBuffer, frameSize: Int): List<ByteBuffer> = mutableListOf<ByteBuffer>().apply {
            data.mark()
            while (data.hasRemaining()) {
                val frame = ByteBuffer.allocateDirect(frameSize)
                val limit = data.limit()
                // Narrowing the limit makes put copy at most frameSize bytes; for example, 700
                // bytes with frameSize 320 yield chunks of 320, 320 and 60.
                data.limit(data.position() + minOf(frameSize, data.remaining()))
                frame.put(data).flip()
                add(frame)
                // Restoring the original limit lets the next pass see the rest of the data,
                // because put has already moved the position past the copied bytes.
                data.limit(limit)
            }
            // reset returns to the mark set before the loop, so the caller's position is
            // unchanged; empty data skips the loop and is returned as an empty list.
            data.reset()
        }
    }

    constructor(sampleRate: SampleRate, sampleBit: SampleBit, frameSize: Int) : this(
        AudioEncoder("speex", sampleRate.value),
        frameSize,
        FrameBuffer(frameSize)
    )

    override val codec: Codec
        get() = factory.codec

    override fun encode(src: ByteBuffer): ByteBuffer {
        // Only the bytes handed back by takeFullFrames are encoded, and a result with nothing
        // remaining is returned directly without calling the encoder.
        val roundedBuffer = bufferRounder.takeFullFrames(src)
        if (roundedBuffer.remaining() == 0) return roundedBuffer
        val bufferList = chunk(roundedBuffer, frameSize)
        // Each frame is encoded separately and the results are concatenated.
        var totalBuffer = ByteBuffer.allocateDirect(roundedBuffer.remaining())
        bufferList.forEach {
            // Each output buffer gets the same capacity as its input chunk.
            val encodedBuffer = ByteBuffer.allocateDirect(it.limit())
            encoder.encode(encodedBuffer, it)
            totalBuffer = totalBuffer.put(encodedBuffer)
        }
        // flip makes the joined output readable from zero up to the last byte written.
        return totalBuffer.apply { flip() }
    }

    override fun release() {
        encoder.release()
    }
}
