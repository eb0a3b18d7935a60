/*
 * Wraps an AudioEncoder created for "flac" as a FrameEncoder. The codec it reports comes from a
 * private factory fixed to Codec.Flac, and release frees the wrapped encoder.
 */
package audio.codec

import java.nio.ByteBuffer
import jp.co.weltalin.android.yjvoice.audiocodec.AudioEncoder
import jp.co.weltalin.android.yjvoice2.recognizer.vo.Codec
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate

internal class FlacEncoder(private val encoder: AudioEncoder) : FrameEncoder {

    companion object {

        private val factory = object : AudioEncoderFactory {

            override val codec: Codec
                get() = Codec.Flac

            override fun createEncoder(sampleRate: SampleRate, sampleBit: SampleBit, frameSize: Int): FrameEncoder {
                return FlacEncoder(sampleRate, sampleBit)
            }
        }
    }

    constructor(sampleRate: SampleRate, sampleBit: SampleBit) : this(AudioEncoder("flac", sampleRate.value))

    override val codec: Codec
        get() = factory.codec

    /**
     * Allocates a direct output buffer whose capacity equals the input's limit, and passes it to
     * the wrapped encoder ahead of the source.
     */
    override fun encode(src: ByteBuffer): ByteBuffer = ByteBuffer.allocateDirect(src.limit()).also {
        encoder.encode(it, src)
    }

    override fun release() {
        encoder.release()
    }
}
