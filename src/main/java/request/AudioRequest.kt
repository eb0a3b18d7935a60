package request

import android.net.Uri
import java.nio.ByteBuffer
import jp.co.weltalin.android.yjvoice2.recognizer.vo.Codec
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate

/**
 * One encoded audio upload: the encoded bytes, and how they were encoded and for which utterance.
 */
class AudioRequest(
    private val buffer: ByteBuffer,
    private val codec: Codec,
    private val sampleRate: SampleRate,
    private val uttId: String
) {
    fun buffer(): ByteBuffer = buffer

    /**
     * The content type of the upload, e.g. "audio/x-flac; rate=16000".
     */
    fun contentType(): String = "${codec.mimeType}; rate=${sampleRate.value}"

    /**
     * url with the utterance id, codec and sample rate as query parameters.
     */
    fun uri(url: String): Uri = Uri.parse(url).buildUpon()
        .appendQueryParameter("uttId", uttId)
        .appendQueryParameter("codec", codec.value)
        .appendQueryParameter("sampleRate", sampleRate.value.toString())
        .build()
}
