/*
 * Plays the IMA SDK's ad media on one MediaPlayer at a time and reports each state change to every
 * registered callback. loadAd replaces any earlier player and prepares the new one asynchronously.
 * A playAd that arrives before preparation only records the wish and reports buffering, and the
 * prepared listener then starts playback. The prepared, paused and playWhenPrepared flags describe
 * the current media and are all reset by release.
 */
package jp.co.weltalin.gyao.foundation.player

import android.media.MediaPlayer
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * The player the IMA SDK plays its ads on: one media at a time, its state reported to the SDK's
 * callbacks (loaded, play/resume, pause, ended, error) and its progress read by the SDK.
 */
class AdTracker : VideoAdPlayer {
    /**
     * Each dispatch iterates a toList() copy, so a callback may add or remove callbacks while
     * being notified.
     */
    private val callbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    private var mediaPlayer: MediaPlayer? = null
    private var adMediaInfo: AdMediaInfo? = null
    private var prepared = false
    private var paused = false
    private var playWhenPrepared = false

    override fun loadAd(info: AdMediaInfo, podInfo: AdPodInfo) {
        // Drops the previous player and its flags so they never leak into the new media.
        release()
        adMediaInfo = info
        mediaPlayer = MediaPlayer().apply {
            setOnPreparedListener {
                prepared = true
                callbacks.toList().forEach { it.onLoaded(info) }
                // Honours a playAd that came in before preparation finished.
                if (playWhenPrepared) playAd(info)
            }
            setOnCompletionListener { callbacks.toList().forEach { it.onEnded(info) } }
            setOnErrorListener { _, _, _ ->
                callbacks.toList().forEach { it.onError(info) }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            try {
                setDataSource(info.url)
                prepareAsync()
            } catch (e: Exception) {
                // A bad URL or source is reported as an error; the player stays set but is never
                // prepared.
                callbacks.toList().forEach { it.onError(info) }
            }
        }
    }

    override fun playAd(info: AdMediaInfo) {
        val player = mediaPlayer ?: return
        // Requests for any media other than the loaded one are ignored.
        if (info != adMediaInfo) return
        if (!prepared) {
            playWhenPrepared = true
            callbacks.toList().forEach { it.onBuffering(info) }
            return
        }
        playWhenPrepared = false
        player.start()
        // The paused flag set by pauseAd picks the event: after a pause this reports onResume,
        // otherwise onPlay.
        callbacks.toList().forEach { if (paused) it.onResume(info) else it.onPlay(info) }
        paused = false
    }

    override fun pauseAd(info: AdMediaInfo) {
        val player = mediaPlayer ?: return
        // Also cancels a start that is still pending preparation.
        playWhenPrepared = false
        if (prepared && player.isPlaying) {
            player.pause()
            paused = true
            callbacks.toList().forEach { it.onPause(info) }
        }
    }

    override fun stopAd(info: AdMediaInfo) {
        if (info == adMediaInfo) release()
    }

    override fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        adMediaInfo = null
        prepared = false
        paused = false
        playWhenPrepared = false
    }

    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.remove(callback)
    }

    override fun getAdProgress(): VideoProgressUpdate {
        val player = mediaPlayer
        // A duration of zero or less means the length is not known yet.
        return if (player == null || !prepared || player.duration <= 0) {
            VideoProgressUpdate.VIDEO_TIME_NOT_READY
        } else {
            VideoProgressUpdate(player.currentPosition.toLong(), player.duration.toLong())
        }
    }

    /** The volume in percent; the ads play at full volume. */
    override fun getVolume(): Int = 100
}
