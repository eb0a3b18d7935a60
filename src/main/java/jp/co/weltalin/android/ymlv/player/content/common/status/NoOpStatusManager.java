/*
 * A StatusManager that stores nothing: every setter discards its argument and every getter returns
 * a fixed value. The values match a new DefaultStatusManager: buffering, MAIN view, seekable,
 * every other flag false and error code 0. A caller sees the same answers no matter which setters
 * it calls.
 */
package jp.co.weltalin.android.ymlv.player.content.common.status;

import androidx.annotation.NonNull;

public class NoOpStatusManager implements StatusManager {
    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public void setSeekable(boolean seekable) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public void setFullscreen(boolean isInFullscreen) {

    }

    @Override
    public void setContentId(@NonNull String contentId) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void setLooping(boolean isLooping) {

    }

    @Override
    public boolean isSeekable() {
        // Reported true, matching the default manager's starting value.
        return true;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @NonNull
    @Override
    public PlayerViewType getPlayerViewType() {
        return PlayerViewType.MAIN;
    }

    @Override
    public boolean isAdBreak() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    /**
     * Discarded, so the status checks keep answering as if buffering.
     */
    @Override
    public void setPlayerStatus(@NonNull PlayerStatus playerStatus) {

    }

    @Override
    public void setControlsLocked(boolean isControlsLocked) {

    }

    @Override
    public void setAdBreak(boolean b) {

    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public void setPlayerViewType(@NonNull PlayerViewType type) {

    }

    @Override
    public boolean isControlsLocked() {
        return false;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean isBuffering() {
        // The one status check fixed at true; isPlaying, isPaused and isCompleted stay false.
        return true;
    }

    @Override
    public void setLive(boolean isLive) {

    }

    @Override
    public void setStoppedByFullScreen(boolean stopped) {

    }

    @Override
    public boolean isStoppedByFullScreen() {
        return false;
    }
}
