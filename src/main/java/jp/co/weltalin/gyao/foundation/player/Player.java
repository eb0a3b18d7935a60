package jp.co.weltalin.gyao.foundation.player;

import android.view.View;

import io.reactivex.rxjava3.core.Observable;
import jp.co.weltalin.gyao.foundation.value.Media;

/**
 * A player of one media: its view, its status and length as streams, and its controls. The control
 * binders, presenters and the container view follow the current player through these.
 */
public interface Player {

    enum Status {
        BUFFERING, PLAYING, PAUSED, COMPLETED, ERROR
    }

    View getView();

    Media getContent();

    PlayerInfo getInfo();

    PlaybackInfo getPlaybackInfo();

    Observable<Status> getStatus();

    /** The length in ms, -1 while it is not known. */
    Observable<Integer> getDurationMillis();

    /** True while the controls may fade out over the video, false to keep them shown. */
    Observable<Boolean> canHideControls();

    Observable<PlayerException> error();

    void start();

    void pause();

    void seekTo(int timeMillis);

    /** Where playback is now. */
    interface PlaybackInfo {
        /** The position in ms, -1 while it is not known. */
        int getCurrentTimeMillis();
    }

    /** The state a player reports to its host: position and length in ms, and whether it plays on its own. */
    class PlayerInfo {
        private final int currentPosition;
        private final int duration;
        private final boolean autoPlay;
        private final boolean adPlaying;

        public PlayerInfo() {
            this(0, 0, false);
        }

        public PlayerInfo(int currentPosition, int duration, boolean autoPlay) {
            this(currentPosition, duration, autoPlay, false);
        }

        /** adPlaying: an ad is shown in the content's place. */
        public PlayerInfo(int currentPosition, int duration, boolean autoPlay, boolean adPlaying) {
            this.currentPosition = currentPosition;
            this.duration = duration;
            this.autoPlay = autoPlay;
            this.adPlaying = adPlaying;
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        public int getDuration() {
            return duration;
        }

        public boolean isAutoPlay() {
            return autoPlay;
        }

        public boolean isAdPlaying() {
            return adPlaying;
        }
    }

    class PlayerException extends Exception {
        public PlayerException(String message) {
            super(message);
        }

        public PlayerException(Throwable cause) {
            super(cause);
        }
    }
}
