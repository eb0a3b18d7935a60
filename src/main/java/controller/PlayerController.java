package controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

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

    public abstract void loadAd();

    public abstract void pause();

    public abstract void togglePlayPause();

    public abstract boolean isPlaying();

    public abstract boolean isBuffering();

    public abstract boolean hasErrorView();

    public abstract void setMuted(boolean muted);

    public abstract void onForeground();

    public abstract void onBackground();

    public abstract View getBackButton();

    public abstract View getErrorBackButton();

    public abstract View getAdBackButton();

    public abstract View getScaleButton();

    public abstract View getAdScaleButton();

    public abstract View getThumbnailBackButton();

    public abstract void setOnScaleListener(ScaleListener listener);

    public abstract void setOnUpdateListener(UpdateListener listener);
}
