/*
 * Wraps the base player as the main video view and routes every state change of the base player
 * through one listener object. That object forwards each change to the PlayerStateListener as a
 * MAIN-player event and also drives PlayerUpdateTimer. The timer ticks every 100 ms on its own
 * thread and posts each tick to the main thread. There it adds up the playing time across pauses
 * and sends it to the stats reporter, which exists only when the video info has stats settings.
 * Errors are also sent through a newly built error log request, and the log listener set here is
 * shared by the reporter and every later error request.
 */
package player

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import errorlog.ErrorLogRequest
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.log.OnLogListener
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams
import jp.co.weltalin.android.yvp.player.state.YvpAudioState
import jp.co.weltalin.android.yvp.player.state.YvpPlayerState
import jp.co.weltalin.android.yvp.player.state.YvpPlayerType
import jp.co.weltalin.android.yvp.videoinfo.YvpVideoInfo
import listener.PlayerStateListener
import app.dorrator.DorraTorReporter

/**
 * The stream URL and DRM come from videoFile, buffering and bitrate limits come from playerParams,
 * and audio starts muted.
 */
@SuppressLint("ViewConstructor")
class YvpPlayerView constructor(
    context: Context,
    @VisibleForTesting internal val videoInfo: YvpVideoInfo,
    @VisibleForTesting internal val playerParams: YvpPlayerParams,
    @VisibleForTesting internal val videoFile: YvpVideoInfo.VideoFileInfo,
    @VisibleForTesting internal var stateListener: PlayerStateListener?
) : BaseYvpPlayer(
    context = context,
    url = videoFile.url,
    drm = videoFile.drm,
    source = videoInfo.source,
    maxBitrate = playerParams.getMaxBitrate(),
    bufferMilliSec = playerParams.getBufferingMillis(),
    videoViewType = playerParams.getVideoViewType(),
    audioState = YvpAudioState.MUTE
) {
    @VisibleForTesting
    internal var dorraTorDataLake : DorraTorReporter? = null
    @VisibleForTesting
    internal var playerUpdateTimer = PlayerUpdateTimer()
    @VisibleForTesting
    internal var logListener: OnLogListener? = null

    init {
        // playerUpdateTimer is initialized above this block, so it already exists when a callback
        // from this listener first reaches it.
        setPlayerStateListener(getExoPlayerStateListener())
        // Playback stats are only reported when the video info carries stats log settings
        dorraTorDataLake = if (videoInfo.dorraTorInfo != null) {
            DorraTorReporter(
                context = context.applicationContext,
                dorraTorKey = videoInfo.dorraTorInfo,
                eiCookie = playerParams.getEiCookie(),
                cAuth = playerParams.getAccessToken(),
                serviceKey = playerParams.getServiceKey(),
                screenName = playerParams.getScreenName(),
                domain = videoInfo.content.getDomain(),
                contentId = videoInfo.contentId.orEmpty()
            )
        } else {
            null
        }
        // With null the timer still runs its ticks, but nothing is reported.
        playerUpdateTimer.setDorraTor(dorraTorDataLake)
    }

    @VisibleForTesting
    fun createErrorLogSender(
        context: Context,
        eiCookie: String?,
        accessToken: String?,
        domain: String,
        serviceKey: String
    ): ErrorLogRequest {
        // A new request is built for each error and takes the log listener set at that moment, so
        // setOnLogListener affects only later errors.
        return ErrorLogRequest(context, eiCookie, accessToken, domain, serviceKey).also {
            it.setLogListener(logListener)
        }
    }

    internal fun setOnLogListener(listener: OnLogListener?) {
        this.logListener = listener
        // Passes the listener on so stats logs use the same listener as error logs; with no
        // reporter only the field changes.
        dorraTorDataLake?.setLogListener(listener)
    }

    @VisibleForTesting
    internal fun getExoPlayerStateListener(): BaseYvpPlayer.ExoPlayerStateListener {
        return object : BaseYvpPlayer.ExoPlayerStateListener {
            override fun onBuffering() {
                playerUpdateTimer.pauseTimer()
                stateListener?.onBuffering(YvpPlayerType.MAIN)
                stateListener?.onStateChanged(YvpPlayerType.MAIN, YvpPlayerState.BUFFERING)
            }

            override fun onIdle() {
                playerUpdateTimer.pauseTimer()
                stateListener?.onStateChanged(YvpPlayerType.MAIN, YvpPlayerState.IDLE)
            }

            override fun onPlaying() {
                playerUpdateTimer.startTimer()
                stateListener?.onPlay(YvpPlayerType.MAIN)
                stateListener?.onStateChanged(YvpPlayerType.MAIN, YvpPlayerState.PLAYING)
            }

            override fun onStopped() {
                playerUpdateTimer.pauseTimer()
                stateListener?.onStop(YvpPlayerType.MAIN)
                stateListener?.onStateChanged(YvpPlayerType.MAIN, YvpPlayerState.STOPPED)
            }

            override fun onError(error: YvpError) {
                val errorLogSender: ErrorLogRequest = createErrorLogSender(
                    context,
                    playerParams.getEiCookie(),
                    playerParams.getAccessToken(),
                    videoInfo.content.getDomain(),
                    playerParams.getServiceKey()
                )
                // The error is logged before listeners hear of it, and errors send no
                // onStateChanged event.
                errorLogSender.send(
                    videoInfo.content.getContentId(),
                    error.getCode(),
                    error.getDetail()
                )
                stateListener?.onError(YvpPlayerType.MAIN, error)
                playerUpdateTimer.pauseTimer()
            }

            override fun onEnded() {
                // Sends the final time and shuts the scheduler down; a later onSuspended sees
                // ENDED and does not report a second time.
                playerUpdateTimer.finish()
                stateListener?.onEnd(YvpPlayerType.MAIN)
                stateListener?.onStateChanged(YvpPlayerType.MAIN, YvpPlayerState.ENDED)
            }

            override fun onPaused() {
                // pauseTimer() keeps the counters, so a later onPlaying continues the elapsed time.
                playerUpdateTimer.pauseTimer()
            }

            override fun onSuspended() {
                playerUpdateTimer.finishIfNotEnded()
            }

            override fun onReleased() {
                playerUpdateTimer.finish()
            }
        }
    }

    // Tracks the elapsed playing time and reports it to the stats log at a fixed interval
    @VisibleForTesting
    inner class PlayerUpdateTimer {
        /**
         * With initialDelayMillis left at 0, the first tick is queued as soon as startTimer runs.
         */
        private val updateIntervalMillis = 100L

        private var initialDelayMillis: Long = 0L
        private var startTimeMillis: Long = 0L
        /**
         * Elapsed time saved at the last pause, added on top of the current run.
         */
        private var pausedElapsedMillis: Long = 0L
        /**
         * Last value sent by reportProgress; pause and finish use this value, not the live clock.
         */
        private var lastElapsedMillis: Long = 0L
        private val updateTask = MainThreadRunner()
        private var scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        private var scheduledTask: ScheduledFuture<*>? = null
        private var dorraTor: DorraTorReporter? = null

        private fun shutdownTimer() {
            scheduler.shutdown()
            resetCounters()
        }
        private fun resetCounters() {
            startTimeMillis = 0L
            pausedElapsedMillis = 0L
            lastElapsedMillis = 0L
        }
        fun finish() {
            // Must run before shutdownTimer, which sets the counters to zero; in the other order
            // the report would send 0.
            dorraTor?.reportPlayback(lastElapsedMillis, getPlayTimeSec())
            shutdownTimer()
        }

        fun finishIfNotEnded() {
            if (getPlayerState() != YvpPlayerState.ENDED) finish()
        }


        fun startTimer() {
            startTimeMillis = System.currentTimeMillis()
            // finish shuts the executor down, and a shut-down executor rejects new tasks, so
            // playback after finish needs a new one.
            if (scheduler.isShutdown) {
                scheduler = Executors.newSingleThreadScheduledExecutor()
            }
            scheduledTask = scheduler.scheduleAtFixedRate(
                updateTask,
                initialDelayMillis,
                updateIntervalMillis,
                TimeUnit.MILLISECONDS
            )
        }

        fun pauseTimer() {
            // cancel(false) lets a tick that is already running complete; ticks already posted to
            // the main thread are stopped by the check in reportProgress.
            scheduledTask?.cancel(false)
            // Example: paused at 3200 ms, then resumed; 500 ms later elapsedMillis gives 500 - 0 +
            // 3200 = 3700, because startTimer reset the start time.
            pausedElapsedMillis = lastElapsedMillis
        }

        @VisibleForTesting
        fun reportProgress() {
            // A tick posted just before a pause can arrive afterwards; without this check it would
            // count the paused time and overwrite lastElapsedMillis.
            if (scheduledTask?.isCancelled == true) return
            lastElapsedMillis = elapsedMillis()
            dorraTor?.reportPosition(lastElapsedMillis, getPlayTimeSec())
        }

        @VisibleForTesting
        fun nowMillis(): Long = System.currentTimeMillis()

        @VisibleForTesting
        fun elapsedMillis(): Long = nowMillis() - startTimeMillis + pausedElapsedMillis

        @VisibleForTesting
        fun createUpdateTask(): Runnable = object : Runnable {
            override fun run() {
                reportProgress()
            }
        }

        fun setDorraTor(dorraTor: DorraTorReporter?) {
            this.dorraTor = dorraTor
        }

        // Runs on the scheduler thread and hands the progress report over to the main thread
        private inner class MainThreadRunner : Runnable {
            override fun run() {
                // A new Handler on the main looper for each tick, so reportProgress runs on the
                // main thread and not on the scheduler thread.
                Handler(Looper.getMainLooper()).post(createUpdateTask())
            }
        }
    }

    internal fun setOnPlayerStateListener(listener: PlayerStateListener?) {
        // Takes effect on the next callback; null stops all forwarding, but the timer keeps
        // running.
        this.stateListener = listener
    }

    internal fun setScreenName(screenName: String?) {
        // Does nothing when the video info has no stats settings, because no reporter was created.
        dorraTorDataLake?.setScreenName(screenName)
    }

}
