/*
 * Gives content players an abstract control overlay. Subclasses implement every show, hide and
 * update call. The base only keeps a duration value for them and a reset that routes through the
 * subclass's hideNextButton.
 */
package jp.co.weltalin.android.ymlv.player.content.yvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.ymlv.player.content.common.status.StatusManager;

/**
 * The controls laid over a content player: play state, times, seek bar and buttons. It keeps the
 * content's duration for the time labels.
 */
public abstract class BaseControlView extends RelativeLayout {
    /**
     * Starts at 0 and changes only through setPlayerDuration. Nothing here ties it to the long
     * values passed to onDurationChanged.
     */
    private int playerDuration;

    public BaseControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected int getPlayerDuration() {
        return playerDuration;
    }

    protected void setPlayerDuration(int duration) {
        playerDuration = duration;
    }

    /** Puts the controls back to their first layout. */
    public void resetLayout() {
        // Resetting touches only the next button; every other control keeps its current state.
        hideNextButton();
    }

    /**
     * The live-stream flag is passed through so each subclass decides which controls it affects.
     */
    public abstract void hideControls(boolean isLiveStream);

    public abstract void showControls(boolean isLiveStream);

    public abstract void scheduleHide(int delayMillis);

    public abstract void showControlsTemporarily();

    public abstract void setClickListener(@Nullable OnClickListener listener);

    public abstract void onDurationChanged(long duration);

    public abstract void onPositionChanged(long timeMs);

    public abstract void setPlayTime(long timeMs);

    public abstract void setBufferingVisible(boolean visible);

    public abstract void setSubtitleVisible(boolean visible);

    public abstract void hideNextButton();

    public abstract void hidePreviousButton();

    public abstract void hideRewindButton();

    public abstract void hideForwardButton();

    public abstract void hideScalingButton();

    public abstract void showNextButton();

    public abstract void showPreviousButton();

    public abstract void showRewindButton();

    public abstract void showForwardButton();

    public abstract View getBackButton();

    public abstract View getScalingButton();

    /** Seconds a rewind or forward tap moves. */
    public abstract int getRewindTime();

    /**
     * The context comes with each call rather than from the view itself.
     */
    public abstract void setFullScreenState(@NonNull Context context, boolean isFullScreen);

    /**
     * Takes the duration as text from the video data, separately from the numeric
     * onDurationChanged.
     */
    public abstract void setDurationFromVideoData(@NonNull String duration);

    public abstract void setStatusManager(@NonNull StatusManager statusManager);

    public abstract void setThumbnail(@NonNull Bitmap thumbnail);
}
