/*
 * Turns raw PCM buffers into results for one streaming session. openStream sends the session
 * request and returns a Stream that owns a FLAC encoder. write sends each buffer only when
 * encoding produced bytes, terminate asks for the last result, and close ends the call and frees
 * the encoder.
 */
package jp.co.weltalin.android.yjvoice2.recognizer

import app.voice.recognizer.RecognitionResponse
import audio.codec.FlacEncoder
import audio.codec.FrameEncoder
import java.nio.ByteBuffer
import jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.Yjvoice2ApiCaller
import jp.co.weltalin.android.yjvoice2.recognizer.config.RecognizerConfig
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleBit
import jp.co.weltalin.android.yjvoice2.recognizer.vo.SampleRate
import voice.recognizer2.AudioFormat
import voice.recognizer2.DeviceInfo2
import voice.recognizer2.RecognizerApplication
import voice.recognizer2.RecognizerRequest
import voicestream.RecognitionAudio

/**
 * Streams FLAC-encoded audio to the recognition API: a session request first, then the audio in
 * chunks (each answered with the results so far), then terminate for the final result.
 */
internal class StreamingRecognitionEngine(
    private val apiCaller: Yjvoice2ApiCaller,
    override val recognizerConfig: RecognizerConfig,
    private val application: RecognizerApplication,
    private val device: DeviceInfo2
) : RecognitionEngine {

    override fun openStream(sampleRate: SampleRate, sampleBit: SampleBit, frameSize: Int): RecognitionEngine.RecognitionStream {
        // The request declares the encoder's codec, the sample rate and one channel. If sending it
        // throws, the encoder is released here because no Stream will own it, and the error goes
        // to the caller.
        val encoder: FrameEncoder = FlacEncoder(sampleRate, sampleBit)
        try {
            apiCaller.sendRequest(
                RecognizerRequest(AudioFormat(encoder.codec, sampleRate, 1), application, device, recognizerConfig)
            )
        } catch (e: Exception) {
            encoder.release()
            throw e
        }
        return Stream(encoder)
    }

    private inner class Stream(private val encoder: FrameEncoder) : RecognitionEngine.RecognitionStream {
        private val tracker = VoiceActivityTracker()
        private var phraseEnded = false

        override fun write(buffer: ByteBuffer): RecognitionResult? {
            val encoded = encoder.encode(buffer)
            // An empty encoded buffer skips the network call and yields null, which the caller
            // treats as no result yet.
            if (!encoded.hasRemaining()) {
                return null
            }
            return toResult(apiCaller.sendBinary(RecognitionAudio(encoded)))
        }

        override fun close() {
            // The encoder is released even when closing the call throws.
            try {
                apiCaller.close()
            } finally {
                encoder.release()
            }
        }

        override fun terminate(): RecognitionResult {
            // Set first so the last result is always final. A response without results still gives
            // a final result with empty text.
            phraseEnded = true
            return toResult(apiCaller.terminate()) ?: RecognitionResult("", null, true)
        }

        /**
         * Joins the text of every result; null when the response carries none. The result is final
         * once the server reports the end of speech or every result is finished.
         */
        private fun toResult(response: RecognitionResponse): RecognitionResult? {
            val results = response.results
            // Phrase tracking runs before the empty check, so a response without text still
            // updates it. any stops at the first result that reports an end. Once phraseEnded is
            // set it stays set, so every later result of this stream is final.
            results.forEach { tracker.detectPhraseStart(it) }
            if (results.any { tracker.detectPhraseEnd(it) }) {
                phraseEnded = true
            }
            if (results.isEmpty()) {
                return null
            }
            val text = results.joinToString("") { result ->
                result.transcript.results.joinToString("") { it.text }
            }
            // Only results carrying filtered text add to maskedText. For example, one result with
            // filtered parts a and b plus one without gives ab; none gives null.
            val masked = results.mapNotNull { result ->
                result.transcript.filteredResults?.joinToString("") { it.text }
            }
            val maskedText = if (masked.isEmpty()) null else masked.joinToString("")
            return RecognitionResult(text, maskedText, phraseEnded || results.all { it.isFinished })
        }
    }
}
