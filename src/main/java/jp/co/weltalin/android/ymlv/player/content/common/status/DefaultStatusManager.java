/*
 * Holds one player's status in plain mutable fields; setters store values and getters read them
 * back unchanged. Playback state is a single PlayerStatus. isBuffering, isPaused, isPlaying and
 * isCompleted each compare it with one constant, so at most one is true, and none is true under
 * ERROR. A new instance starts buffering, in the MAIN view, seekable, with every other flag false
 * and error code 0. No access is synchronized.
 */
package jp.co.weltalin.android.ymlv.player.content.common.status;

import androidx.annotation.NonNull;

public class DefaultStatusManager implements StatusManager {
    @NonNull
    private String contentId = "";
    @NonNull
    private PlayerViewType playerViewType = PlayerViewType.MAIN;
    @NonNull
    private PlayerStatus playerStatus = PlayerStatus.BUFFERING;
    private boolean isFullscreen = false;
    private boolean isLive = false;
    private boolean isLooping = false;
    private boolean isMuted = false;
    /**
     * The only flag that starts true.
     */
    private boolean isSeekable = true;
    private boolean isAdBreak = false;
    private boolean isControlsLocked = false;
    /**
     * No setter here assigns it, so getErrorCode keeps returning 0.
     */
    private int errorCode = 0;
    private boolean isStoppedByFullScreen = false;

    @Override
    public boolean isCompleted() {
        // Calling equals on the constant gives a plain false for every other status.
        return PlayerStatus.COMPLETED.equals(this.playerStatus);
    }

    @Override
    public void setSeekable(boolean seekable) {
        isSeekable = seekable;
    }

    @Override
    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void setFullscreen(boolean isInFullscreen) {
        this.isFullscreen = isInFullscreen;
    }

    @Override
    public void setContentId(@NonNull String contentId) {
        this.contentId = contentId;
    }

    @Override
    public boolean isPlaying() {
        return PlayerStatus.PLAYING.equals(this.playerStatus);
    }

    @Override
    public void setLooping(boolean isLooping) {
        this.isLooping = isLooping;
    }

    @Override
    public boolean isSeekable() {
        return isSeekable;
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    @Override
    public boolean isPaused() {
        return PlayerStatus.PAUSED.equals(this.playerStatus);
    }

    @NonNull
    @Override
    public PlayerViewType getPlayerViewType() {
        return playerViewType;
    }

    @Override
    public boolean isAdBreak() {
        return isAdBreak;
    }

    @Override
    public boolean isMuted() {
        return isMuted;
    }

    @Override
    public void setPlayerStatus(@NonNull PlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
    }

    @Override
    public void setControlsLocked(boolean isControlsLocked) {
        this.isControlsLocked = isControlsLocked;
    }

    @Override
    public void setAdBreak(boolean adBreak) {
        isAdBreak = adBreak;
    }

    @Override
    public boolean isLooping() {
        return isLooping;
    }

    @Override
    public void setPlayerViewType(@NonNull PlayerViewType playerViewType) {
        this.playerViewType = playerViewType;
    }

    @Override
    public boolean isControlsLocked() {
        return isControlsLocked;
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    @Override
    public boolean isBuffering() {
        return PlayerStatus.BUFFERING.equals(this.playerStatus);
    }

    @Override
    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    @Override
    public void setStoppedByFullScreen(boolean stopped) {
        isStoppedByFullScreen = stopped;
    }

    @Override
    public boolean isStoppedByFullScreen() {
        return isStoppedByFullScreen;
    }
}
