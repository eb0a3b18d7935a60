/*
 * Internal contract for a recognition backend: openStream takes the sample rate, sample bit depth
 * and frame size and returns a stream, which receives audio through write and is ended by close or
 * terminate.
 */
package jp.co.weltalin.android.yjvoice2.recognizer

import java.io.InterruptedIOException
import java.nio.ByteBuffer
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate
import jp.co.weltalin.android.yjvoice2.recognizer.config.RecognizerConfig
import org.json.JSONException

internal interface RecognitionEngine {

    val recognizerConfig: RecognizerConfig

    interface RecognitionStream {
        /**
         * The result is nullable, unlike terminate, which must return a RecognitionResult.
         */
        @Throws(InterruptedIOException::class, JSONException::class)
        fun write(buffer: ByteBuffer): RecognitionResult?

        @Throws(InterruptedIOException::class, JSONException::class)
        fun close()

        @Throws(InterruptedIOException::class, JSONException::class)
        fun terminate(): RecognitionResult
    }

    @Throws(InterruptedIOException::class, JSONException::class)
    fun openStream(sampleRate: SampleRate, sampleBit: SampleBit, frameSize: Int): RecognitionStream
}
