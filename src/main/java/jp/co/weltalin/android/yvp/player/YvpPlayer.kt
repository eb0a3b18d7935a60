package jp.co.weltalin.android.yvp.player

import android.content.Context
import android.view.TextureView
import callback.PlayerStateListener
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import errorlog.ErrorLogRequest
import jp.co.weltalin.android.yvp.error.YvpError
import jp.co.weltalin.android.yvp.log.OnLogListener
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams
import jp.co.weltalin.android.yvp.player.state.YvpAudioState
import jp.co.weltalin.android.yvp.player.state.YvpPlayerState
import jp.co.weltalin.android.yvp.player.state.YvpPlayerType
import jp.co.weltalin.android.yvp.videoinfo.YvpVideoInfo

/**
 * The content player: it takes the video file of the highest bitrate from the video info and
 * prepares it on ExoPlayer, reporting each state change as the main player. A content the video
 * info marks invalid, or one without files, gets no player. It starts muted.
 */
class YvpPlayer(
    private val context: Context,
    val videoInfo: YvpVideoInfo,
    private val playerParams: YvpPlayerParams,
    private var stateListener: PlayerStateListener?
) {
    var onLogListener: OnLogListener? = null
    val videoUrl: String
    var playerState = YvpPlayerState.IDLE
        private set
    var audioState = YvpAudioState.MUTE
        private set
    private val exoPlayer: SimpleExoPlayer
    /** The screen the player is shown on (sent with its logs). */
    var screenName: String? = playerParams.screenName
    /** The view the video is drawn on; its host adds it to its layout. */
    val view = TextureView(context)
    /** Position and length of the content in ms (0 while the length is not known). */
    val playTime: Long get() = exoPlayer.currentPosition
    val videoDuration: Long get() = maxOf(exoPlayer.duration, 0L)
    val isPrepared: Boolean get() = exoPlayer.playbackState == Player.STATE_READY

    init {
        if (videoInfo.invalidReasons.isNotEmpty()) {
            throw InvalidReasonException(videoInfo.invalidReasons.map { value ->
                YvpError.valueOf("INVALID_VIDEO_" + YvpVideoInfo.InvalidReason.values().first { it.value == value }.name)
            })
        }
        videoUrl = videoInfo.videoUrls.maxByOrNull { it.bitrate }?.url ?: throw EmptyVideoSetException()
        exoPlayer = SimpleExoPlayer.Builder(context).build()
        exoPlayer.volume = 0f
        exoPlayer.setVideoTextureView(view)
        exoPlayer.addListener(object : Player.EventListener {
            override fun onPlaybackStateChanged(state: Int) = update()

            override fun onIsPlayingChanged(isPlaying: Boolean) = update()

            override fun onPlayerError(error: ExoPlaybackException) {
                val yvpError = YvpError.from(YvpError.CANNOT_PLAYBACK_VIDEO, error)
                val contentInfo = videoInfo.contentInfo()
                ErrorLogRequest(context, playerParams.eiCookie, playerParams.accessToken, contentInfo.domain, playerParams.serviceKey)
                    .apply { setLogListener(onLogListener) }
                    .send(contentInfo.contentId, yvpError.code, yvpError.detail)
                stateListener?.onPlayerError(YvpPlayerType.MAIN, yvpError)
            }
        })
        exoPlayer.setMediaItem(MediaItem.fromUri(videoUrl))
        exoPlayer.prepare()
    }

    private fun update() {
        val state = when (exoPlayer.playbackState) {
            Player.STATE_BUFFERING -> YvpPlayerState.BUFFERING
            Player.STATE_ENDED -> YvpPlayerState.ENDED
            Player.STATE_READY -> if (exoPlayer.isPlaying) YvpPlayerState.PLAYING else YvpPlayerState.PAUSED
            else -> if (playerState == YvpPlayerState.IDLE) YvpPlayerState.IDLE else YvpPlayerState.STOPPED
        }
        if (state == playerState) return
        playerState = state
        when (state) {
            YvpPlayerState.BUFFERING -> stateListener?.onBuffering(YvpPlayerType.MAIN)
            YvpPlayerState.PLAYING -> stateListener?.onPlaying(YvpPlayerType.MAIN)
            YvpPlayerState.PAUSED -> stateListener?.onPaused(YvpPlayerType.MAIN)
            YvpPlayerState.ENDED -> stateListener?.onCompleted(YvpPlayerType.MAIN)
            else -> {}
        }
        stateListener?.onStateChanged(YvpPlayerType.MAIN, state)
    }

    fun play() {
        exoPlayer.play()
    }

    fun resume() = play()

    fun replay() {
        exoPlayer.seekTo(0)
        exoPlayer.play()
    }

    fun seekTo(timeMs: Long) {
        exoPlayer.seekTo(timeMs)
    }

    fun setOnPlayerStateListener(listener: PlayerStateListener?) {
        stateListener = listener
    }

    fun pause() {
        exoPlayer.pause()
    }

    fun mute() {
        exoPlayer.volume = 0f
        audioState = YvpAudioState.MUTE
    }

    fun unmute() {
        exoPlayer.volume = 1f
        audioState = YvpAudioState.UNMUTE
    }

    fun release() {
        exoPlayer.release()
    }

    /** The content may not be played here, for these reasons (INVALID_VIDEO_* errors). */
    class InvalidReasonException(val invalidReasons: List<YvpError>) : Exception(invalidReasons.joinToString())

    /** The video info holds no video file. */
    class EmptyVideoSetException : Exception("no video file")
}
