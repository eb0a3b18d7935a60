// Stands in for the Open Measurement SDK's MediaEvents (the OM SDK is not served by any package
// registry): the video events of one video-ad session. Nothing is sent; an event is only checked against
// the session's state.
package com.iab.omid.library.weltalin.adsession.media;

import com.iab.omid.library.weltalin.adsession.AdSession;

/**
 * Video events of one video-ad {@link AdSession}. An event is accepted only while the session runs;
 * playback events only between start and complete.
 */
public final class MediaEvents {
    /** What the user did with the video ad. */
    public enum InteractionType { CLICK }

    /** Where the ad plays relative to the content. */
    public enum Position { PREROLL, MIDROLL, POSTROLL, STANDALONE }

    /** How the player is shown. */
    public enum PlayerState { MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN }

    private final AdSession adSession;
    private boolean loaded;
    private boolean started;
    private boolean completed;
    private float volume = 1f;
    private PlayerState playerState = PlayerState.NORMAL;

    public MediaEvents(AdSession adSession) {
        if (adSession == null || !adSession.isVideoAd()) {
            throw new IllegalArgumentException("MediaEvents need a video-ad AdSession");
        }
        this.adSession = adSession;
    }

    public synchronized void adUserInteraction(InteractionType type) {
        if (type == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }
        checkActive();
    }

    /** The media is ready; may be recorded once. */
    public synchronized void loaded(boolean autoPlay, Position position) {
        checkActive();
        if (position == null) {
            throw new IllegalArgumentException("Position is null");
        }
        if (loaded) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        loaded = true;
    }

    /** Playback begins; may be recorded once. */
    public synchronized void start(float duration, float mediaPlayerVolume) {
        checkActive();
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid media duration");
        }
        checkVolume(mediaPlayerVolume);
        if (started) {
            throw new IllegalStateException("Start event can only be sent once");
        }
        started = true;
        volume = mediaPlayerVolume;
    }

    public synchronized void firstQuartile() {
        checkPlaying();
    }

    public synchronized void midpoint() {
        checkPlaying();
    }

    public synchronized void thirdQuartile() {
        checkPlaying();
    }

    public synchronized void complete() {
        checkPlaying();
        completed = true;
    }

    public synchronized void pause() {
        checkPlaying();
    }

    public synchronized void resume() {
        checkPlaying();
    }

    public synchronized void bufferStart() {
        checkPlaying();
    }

    public synchronized void bufferFinish() {
        checkPlaying();
    }

    public synchronized void volumeChange(float mediaPlayerVolume) {
        checkActive();
        checkVolume(mediaPlayerVolume);
        volume = mediaPlayerVolume;
    }

    public synchronized void playerStateChange(PlayerState state) {
        checkActive();
        if (state == null) {
            throw new IllegalArgumentException("PlayerState is null");
        }
        playerState = state;
    }

    public synchronized float getVolume() {
        return volume;
    }

    public synchronized PlayerState getPlayerState() {
        return playerState;
    }

    private void checkActive() {
        if (!adSession.isActive()) {
            throw new IllegalStateException("AdSession is not started or already finished");
        }
    }

    private void checkPlaying() {
        checkActive();
        if (!started || completed) {
            throw new IllegalStateException("Media is not playing");
        }
    }

    private static void checkVolume(float volume) {
        if (volume < 0f || volume > 1f) {
            throw new IllegalArgumentException("Invalid media volume");
        }
    }
}
