/*
 * Runs one recognition session at a time on a single worker thread. The session opens the engine
 * stream and starts the recorder, whose callbacks fill a queue the worker drains. It stops at end
 * of audio, a final result, cancellation or the time limit, then asks for the last result. One
 * shared empty marker buffer wakes the worker on stop, error or cancel. Results and errors are
 * posted to the main thread, while onPrepare, onStop and onRelease run on the worker.
 */
package jp.co.weltalin.android.yjvoice2.recognizer

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.yjvoice2.internal.apicaller.HttpException
import jp.co.weltalin.android.yjvoice2.internal.apicaller.NetworkException
import jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.Yjvoice2ApiCaller
import jp.co.weltalin.android.yjvoice2.internal.apicaller.yjvoice2.Yjvoice2ApiException
import jp.co.weltalin.android.yjvoice2.internal.utils.UserDevice
import jp.co.weltalin.android.yjvoice2.recognizer.VolumeListener.Companion.notifyVolumeChanged
import jp.co.weltalin.android.yjvoice2.recognizer.config.RecognizerConfig
import jp.co.weltalin.android.yjvoice2.recognizer.upstream.AudioConfig
import voice.recognizer.HeaderBuilder
import voice.recognizer.http.HttpApiCaller
import voice.recognizer2.DeviceInfo2
import voice.recognizer2.RecognizerApplication
import voice.recorder.AudioFocusController
import voice.recorder.AudioRecorder
import voice.recorder.DefaultAudioRecordFactory
import voice.recorder.LaunchCallback

/**
 * Records from the microphone and recognizes the speech: start() opens a session, stop() cancels
 * it. Results, errors and completion reach the RecognizerListener on the main thread.
 */
class VoiceRecognizer internal constructor(
    private val engine: RecognitionEngine,
    private val recorder: AudioRecorder
) {
    companion object {
        /** System property that overrides the recognition server base URL. */
        const val BASE_URL_PROPERTY = "voice.recognizer.baseUrl"
        /** Base URL used when the property is not set. */
        const val DEFAULT_BASE_URL = "http://127.0.0.1:18080/"
        private const val RECOGNIZE_PATH = "SpeechService/v3/recognize"
        /** Longest recording; longer speech ends with VoiceTooLongException. */
        private const val MAX_RECORDING_MILLIS = 60_000L
        /**
         * Compared by identity in run, so only this marker ends the loop, never a real chunk. It
         * is one zero-size buffer shared by all sessions.
         */
        private val END_OF_AUDIO: ByteBuffer = ByteBuffer.allocate(0)

        @JvmStatic
        fun create(context: Context, credentials: ClientCredentials): VoiceRecognizer {
            val userDevice = UserDevice(context.packageName, appVersion(context))
            // A missing trailing slash is added before the path, so a base ending in /api gives
            // /api/SpeechService/v3/recognize rather than /apiSpeechService/v3/recognize.
            val baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL).let {
                if (it.endsWith("/")) it else "$it/"
            }
            val apiCaller = Yjvoice2ApiCaller(
                HttpApiCaller(HeaderBuilder.instance.buildHeaders(userDevice)),
                baseUrl + RECOGNIZE_PATH
            )
            val engine = StreamingRecognitionEngine(
                apiCaller,
                RecognizerConfig(),
                RecognizerApplication(credentials.clientId, credentials.clientKey),
                DeviceInfo2(userDevice)
            )
            val audioConfig = AudioConfig()
            // The recorder gets its own single-thread executor, separate from the session
            // executor. Its audioConfig later sets the stream's rate, sample width and read size.
            val recorder = AudioRecorder(
                audioConfig,
                DefaultAudioRecordFactory,
                Executors.newSingleThreadExecutor(),
                AudioFocusController(context)
            )
            return VoiceRecognizer(engine, recorder)
        }

        private fun appVersion(context: Context): String = try {
            // An unknown package or a null versionName both give an empty version.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var recognizerListener: RecognizerListener? = null
    private var partialResultListener: ResultListener? = null
    private var lifecycleListener: LifecycleListener? = null
    private var volumeListener: VolumeListener? = null

    /**
     * Volatile because start, stop and isRecognizing read it on caller threads while the worker
     * clears it at the end of run.
     */
    @Volatile
    private var session: Session? = null

    /** Settings of the next session; changes apply from the next start(). */
    val config: RecognizerConfig
        get() = engine.recognizerConfig

    /** True from start() until the session has ended. */
    val isRecognizing: Boolean
        get() = session != null

    fun setRecognizerListener(listener: RecognizerListener?) {
        recognizerListener = listener
    }

    /** Receives partial results when the config enables them. */
    fun setPartialResultListener(listener: ResultListener?) {
        partialResultListener = listener
    }

    fun setLifecycleListener(listener: LifecycleListener?) {
        lifecycleListener = listener
    }

    fun setVolumeListener(listener: VolumeListener?) {
        volumeListener = listener
    }

    /** Does nothing while a session runs. */
    @Synchronized
    fun start() {
        // The check and the assignment share the object's lock, so two concurrent start calls
        // cannot both create a session.
        if (session != null) {
            return
        }
        val newSession = Session()
        session = newSession
        executor.execute { newSession.run() }
    }

    /** Ends the session without a result. */
    fun stop() {
        // Cancels whatever session it reads, and does nothing when none runs.
        session?.cancel()
    }

    /**
     * Posted lambdas read the listener fields only when they run on the main thread, so a listener
     * replaced in between gets the call. isRecognizing can already be false when a result arrives.
     */
    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    /**
     * Order matters: HttpException extends NetworkException, so it is matched first to keep its
     * status code. Anything unmatched becomes an internal error.
     */
    private fun toRecognizerException(t: Throwable): RecognizerException = when (t) {
        is RecognizerException -> t
        is InterruptedIOException -> RecognizerException.NetworkTimeoutException(t)
        is HttpException -> RecognizerException.ServerException(t.statusCode, t)
        is Yjvoice2ApiException -> RecognizerException.ServerException(t.code, t)
        is NetworkException -> RecognizerException.NetworkException(t)
        else -> RecognizerException.InternalException(t)
    }

    private inner class Session : LaunchCallback {
        private val queue = LinkedBlockingQueue<ByteBuffer>()
        @Volatile
        private var cancelled = false
        @Volatile
        private var recordError: Throwable? = null

        fun cancel() {
            cancelled = true
            recorder.stop()
            // The marker wakes a worker blocked in poll at once instead of after its one-second
            // timeout.
            queue.offer(END_OF_AUDIO)
        }

        override fun onStart() {
            lifecycleListener?.onStart()
        }

        override fun onBuffer(buffer: ByteBuffer, size: Int) {
            // Copies the first size bytes, from position 0, into a new buffer without moving
            // buffer's own position or limit. Later writes to buffer therefore leave queued audio
            // unchanged. With the default config that is 16000 / 1000 * 10 * 2 = 320 bytes.
            val chunk = ByteBuffer.allocateDirect(size)
            val source = buffer.duplicate()
            source.position(0).limit(size)
            chunk.put(source).flip()
            // The listener gets its own view, so reading it cannot move the chunk's position
            // before encoding.
            volumeListener?.notifyVolumeChanged(chunk.duplicate())
            queue.offer(chunk)
        }

        override fun onStop() {
            queue.offer(END_OF_AUDIO)
        }

        override fun onError(t: Throwable) {
            // Stored before the marker is queued, so the worker finds it after the loop and
            // rethrows it.
            recordError = t
            queue.offer(END_OF_AUDIO)
        }

        fun run() {
            val config = engine.recognizerConfig
            val audioConfig = recorder.audioConfig
            try {
                lifecycleListener?.onPrepare()
                // Opened before recording starts, so a failed session request ends the session
                // before the microphone is used.
                val stream = engine.openStream(audioConfig.sampleRate, audioConfig.sampleBit, audioConfig.readSize)
                try {
                    if (!cancelled) {
                        recorder.start(this)
                    }
                    val startedAt = System.currentTimeMillis()
                    while (!cancelled) {
                        // The timeout lets the loop recheck cancelled even when no audio arrives.
                        val chunk = queue.poll(1, TimeUnit.SECONDS) ?: continue
                        if (chunk === END_OF_AUDIO) {
                            break
                        }
                        // Measured from just after recorder.start and checked only when a chunk
                        // arrives. Past 60 seconds the session fails with VoiceTooLongException.
                        if (System.currentTimeMillis() - startedAt > MAX_RECORDING_MILLIS) {
                            throw RecognizerException.VoiceTooLongException()
                        }
                        // Null means nothing was sent yet. A final result ends the loop only
                        // outside continuous mode, and the answer then comes from terminate.
                        val result = stream.write(chunk) ?: continue
                        if (result.isFinal && !config.continuousEnabled) {
                            break
                        }
                        if (config.partialResultsEnabled) {
                            post { partialResultListener?.onResult(result) }
                        }
                    }
                    recorder.stop()
                    lifecycleListener?.onStop()
                    // A recorder error is raised only after onStop, so listeners see the stop
                    // before onError.
                    recordError?.let { throw it }
                    if (!cancelled) {
                        val result = stream.terminate()
                        // Empty text, such as a terminate response without results, is reported as
                        // onComplete.
                        if (result.text.isEmpty()) {
                            post { recognizerListener?.onComplete() }
                        } else {
                            post { recognizerListener?.onResult(result) }
                        }
                    }
                } finally {
                    try {
                        stream.close()
                    } catch (e: Exception) {
                        // the session is over either way
                    }
                }
            } catch (t: Throwable) {
                // A cancelled session reports no error, whatever failed.
                if (!cancelled) {
                    val error = toRecognizerException(t)
                    post { recognizerListener?.onError(error) }
                }
            } finally {
                // Stops the recorder again for failures before the normal stop. session is cleared
                // before onRelease, so a start called from onRelease queues a new session.
                recorder.stop()
                session = null
                lifecycleListener?.onRelease()
            }
        }
    }
}
