package controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import foundation.PlayerControlCallbacks;
import foundation.PlayerViewCallbacks;

/**
 * A player's view with its controls, which a host view shows and hands on (e.g. to a full-screen
 * parent) as a whole.
 */
public abstract class PlayerController extends FrameLayout {

    /** Told when the scaling (full-screen) button is tapped. */
    public interface ScaleListener {
        void onClick(View view);
    }

    /** Asked when the player is ready or failed; returns whether playback may go on. */
    public interface UpdateListener {
        boolean onUpdate();
    }

    public PlayerController(@NonNull Context context) {
        super(context);
    }

    /**
     * Loads the player (again). A controller driven through the foundation player's callbacks
     * loads as those callbacks' prepare() does; others override this.
     */
    public void loadAd() {
        ((PlayerControlCallbacks) this).prepare();
    }

    public abstract void pause();

    /** Plays (a completed content from the start again); by default the callbacks' resume(). */
    public void togglePlayPause() {
        ((PlayerControlCallbacks) this).resume();
    }

    /** Stops what plays, as when the host view leaves the window or hides its controls. */
    public void stopPlayback() {
        pause();
    }

    /** The registry's pause: a player that plays or loads pauses. */
    public void onCleanup() {
        if (isPlaying() || isBuffering()) {
            pause();
        }
    }

    public abstract boolean isPlaying();

    /** Whether the player loads; by default the callbacks' isAdPlaying() (ad or content loading). */
    public boolean isBuffering() {
        return ((PlayerViewCallbacks) this).isAdPlaying();
    }

    public abstract boolean hasErrorView();

    public abstract void setMuted(boolean muted);

    /** A live stream came to play; by default the callbacks' onStartPlayback(). */
    public void onForeground() {
        ((PlayerViewCallbacks) this).onStartPlayback();
    }

    /** A live stream stopped; by default the callbacks' onStopPlayback(). */
    public void onBackground() {
        ((PlayerViewCallbacks) this).onStopPlayback();
    }

    public abstract View getBackButton();

    public abstract View getErrorBackButton();

    public abstract View getAdBackButton();

    public abstract View getScaleButton();

    public abstract View getAdScaleButton();

    public abstract View getThumbnailBackButton();

    public abstract void setOnScaleListener(ScaleListener listener);

    public abstract void setOnUpdateListener(UpdateListener listener);
}
