/*
 * Contract for reading and writing a player's status: one PlayerStatus value, the view type, and
 * several boolean flags, with error codes only readable. DefaultStatusManager stores these values,
 * while NoOpStatusManager discards writes and returns fixed answers.
 */
package jp.co.weltalin.android.ymlv.player.content.common.status;

import androidx.annotation.NonNull;

public interface StatusManager {
    boolean isCompleted();

    void setSeekable(boolean seekable);

    void setMuted(boolean muted);

    /**
     * Only readable through this interface; there is no matching setter.
     */
    int getErrorCode();

    void setFullscreen(boolean isInFullscreen);

    void setContentId(@NonNull String contentId);

    boolean isPlaying();

    void setLooping(boolean looping);

    boolean isSeekable();

    boolean isLive();

    boolean isPaused();

    @NonNull
    PlayerViewType getPlayerViewType();

    boolean isAdBreak();

    boolean isMuted();

    void setPlayerStatus(@NonNull PlayerStatus playerStatus);

    void setControlsLocked(boolean locked);

    void setAdBreak(boolean b);

    boolean isLooping();

    void setPlayerViewType(@NonNull PlayerViewType type);

    boolean isControlsLocked();

    boolean isFullscreen();

    boolean isBuffering();

    void setLive(boolean isLive);

    /** Set when the player left its place for the full screen, so scrolling must not restart it. */
    void setStoppedByFullScreen(boolean stopped);

    boolean isStoppedByFullScreen();

    /**
     * Playback phases; isBuffering, isPaused, isPlaying and isCompleted each test one value, and
     * ERROR has no dedicated check.
     */
    enum PlayerStatus {
        BUFFERING,
        PAUSED,
        PLAYING,
        COMPLETED,
        ERROR
    }

    /**
     * Whether the status belongs to the main player view or an ad view.
     */
    enum PlayerViewType {
        MAIN, AD
    }
}
