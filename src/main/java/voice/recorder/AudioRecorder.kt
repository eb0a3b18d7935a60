/*
 * Captures audio on a background executor and hands each chunk read to a LaunchCallback. start()
 * submits one capture task, which builds an AudioRecord through the factory and loops on reads
 * until it is interrupted, stopped or gets an error. stop() cancels that task and abandons audio
 * focus. The task field and a generation counter are guarded by the instance lock, so a finishing
 * task clears task only if no newer start replaced it.
 */
package voice.recorder

import android.media.AudioRecord
import jp.co.weltalin.android.yjvoice2.internal.recorder.AudioRecordException
import jp.co.weltalin.android.yjvoice2.recognizer.upstream.AudioConfig
import jp.co.weltalin.android.yjvoice2.recognizer.upstream.AudioFocusMode
import java.nio.ByteBuffer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AudioRecorder(
    val audioConfig: AudioConfig = AudioConfig(),
    private val audioRecordFactory: AudioRecordFactory = DefaultAudioRecordFactory,
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(),
    private val audioFocusController: AudioFocusController
) {
    private var task: Future<*>? = null
    /**
     * Bumped by each start; a task compares its captured value in finally, so an old task
     * finishing late cannot null out the Future of a newer one.
     */
    private var generation = 0

    @Synchronized
    fun start(callback: LaunchCallback?) {
        // A second start while a task is still running is ignored; a null or finished task allows
        // a new one.
        if (task?.isDone == false) {
            // already running
            return
        }
        if (audioConfig.audioFocusMode == AudioFocusMode.mute) {
            audioFocusController.requestFocus()
        }
        val myGeneration = ++generation
        task = executor.submit(Runnable {
            try {
                val recorder: AudioRecord = audioRecordFactory.createAudioRecord(audioConfig)
                try {
                    if (recorder.state == AudioRecord.STATE_UNINITIALIZED) {
                        callback?.onError(AudioRecordException(recorder.state))
                        return@Runnable
                    }
                    recorder.startRecording()
                    callback?.onStart()

                    // One direct buffer is reused for every read and cleared each loop, so
                    // onBuffer must consume the data before returning.
                    val buffer = ByteBuffer.allocateDirect(audioConfig.readSize)
                    var continuable = true
                    while (continuable && !Thread.interrupted()) {
                        buffer.clear()
                        val read = recorder.read(buffer, audioConfig.readSize)
                        if (read > 0) {
                            synchronized(this) {
                                // Checked under the same lock stop() takes, so once stop() has set
                                // task to null no further buffer reaches the callback.
                                if (task == null || Thread.interrupted()) {
                                    continuable = false
                                    return@synchronized
                                }
                                callback?.onBuffer(buffer, read)
                            }
                        }
                        // A negative read is an AudioRecord error code passed to onError; the
                        // finally block still releases the recorder.
                        if (read < 0) {
                            callback?.onError(AudioRecordException(read))
                            return@Runnable
                        }
                    }
                    recorder.stop()
                    callback?.onStop()
                } finally {
                    recorder.release()
                    synchronized(this) {
                        if (generation == myGeneration) task = null
                    }
                }
            } catch (t: Throwable) {
                callback?.onError(t)
            }
        })
    }

    @Synchronized
    fun stop() {
        // cancel(true) interrupts the capture thread, which ends the read loop and leads to stop,
        // onStop and release.
        task?.cancel(true)
        task = null
        audioFocusController.abandonFocus()
    }
}
