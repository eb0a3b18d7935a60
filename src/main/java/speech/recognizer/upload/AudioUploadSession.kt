/*
 * Collects raw audio chunks in one direct buffer, then encodes the whole batch and hands it to a
 * sender as a single recognition request. Callers call appendAudio any number of times, then post,
 * which empties the buffer for the next batch.
 */
package speech.recognizer.upload

import audio.codec.FlacEncoder
import audio.codec.FrameEncoder
import jp.co.weltalin.android.yjvoice2.internal.utils.UserDevice
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate
import java.nio.ByteBuffer
import recognizer.upload.HttpRecognizerSender
import recognizer.upload.RecognitionSender
import request.AudioRequest
import voice.recognizer.HeaderBuilder
import voice.recognizer.http.HttpApiCaller

class AudioUploadSession(
    private val apiCaller: RecognitionSender,
    private val sampleRate: SampleRate,
    private val uttId: String,
    private val encoder: FrameEncoder,
    size: Int,
    private val buffer: ByteBuffer = ByteBuffer.allocateDirect(size)
) : UploadSession {
    /**
     * Builds an HTTP sender that carries headers for the given device, and pairs it with a 16-bit
     * FLAC encoder.
     */
    public constructor(
        url: String,
        sampleRate: SampleRate,
        uttId: String,
        size: Int,
        userDevice: UserDevice
    ) : this(
        HttpRecognizerSender(
            HttpApiCaller(
                HeaderBuilder.instance.buildHeaders(userDevice)
            ),
            url
        ),
        sampleRate,
        uttId,
        FlacEncoder(sampleRate, SampleBit.SampleBit16),
        size
    )

    override fun appendAudio(src: ByteBuffer) {
        // Rewinding copies the whole source from position zero, however far the caller has read
        // it. put throws if the space left in the buffer is too small.
        src.rewind()
        buffer.put(src)
    }

    override fun post() {
        // flip limits the encoder to the bytes written so far.
        buffer.flip()
        val request =
            AudioRequest(encoder.encode(buffer), encoder.codec, sampleRate, uttId)
        apiCaller.send(request)
        buffer.clear()
    }
}
