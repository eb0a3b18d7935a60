/*
 * Builds the playback control overlay around a player view. Duration and position updates are
 * pushed to a seek bar and a second progress bar, and elapsed and remaining time labels are
 * written from them. The overlay fades out over 300 ms once a three-second timer fires. A
 * main-thread handler carries the delayed hide message, and showControlsTemporarily cancels any
 * running fade and restarts that timer. Playback state is read from the StatusManager held in
 * bindings, which decides whether the overlay may be shown or faded. releaseViews drops the
 * listeners and child views this class set up.
 */
package jp.co.weltalin.android.ymlv.player.content.yvp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ui.PlaybackControls;
import util.ProgressCalculator;

import jp.co.weltalin.android.ymlv.player.content.common.status.StatusManager;

public class ControlView extends BaseControlView implements TextWatcher {

    /**
     * One shared fade instance. Its listener is attached only when the timer starts a fade and is
     * cleared before a cancel, so only a completed timed fade hides the overlay.
     */
    @NonNull
    private final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1, 0);
    @NonNull
    public PlaybackControls bindings;
    /**
     * Used only to post the detach follow-up onto the main thread.
     */
    @NonNull
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * setAddStatesFromChildren lets pressed and focused states of child views also show on this
     * layout.
     */
    public static ControlView create(@NonNull Context context, @Nullable AttributeSet attrs) {
        final ControlView controlView = new ControlView(context, attrs);
        controlView.setAddStatesFromChildren(true);
        return controlView;
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindings = new PlaybackControls(getContext(), this);
        // Watching durationText makes titleView visible the first time the remaining-time label
        // changes; releaseViews removes this watcher.
        bindings.durationText.addTextChangedListener(this);
        fadeOutAnimation.setDuration(300L);
    }

    /**
     * Message code 0 is the only one used. When it arrives, the fade starts only if the overlay is
     * still visible and playback is neither paused nor completed, so a paused or finished video
     * keeps its controls on screen.
     */
    @NonNull
    private Handler hideHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull final Message msg) {
            if (bindings.overlayView.getVisibility() != VISIBLE) {
                return;
            }

            if (!bindings.statusManager.isPaused() && !bindings.statusManager.isCompleted()) {
                // The hiding listener is attached here rather than once in the constructor. A fade
                // cancelled by showControlsTemporarily must not end with the overlay set
                // INVISIBLE.
                fadeOutAnimation.setAnimationListener(getFadeOutAnimationListener());
                bindings.overlayView.startAnimation(fadeOutAnimation);
            }
        }
    };

    private void showBackButtonIfAllowed() {
        // After playback completes, the thumbnail is shown again once the view has left the
        // window.
        if (bindings.statusManager.isCompleted()) {
            bindings.thumbnail.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideControls(boolean isLiveStream) {
        bindings.updateLiveState(isLiveStream);
        bindings.playToggle.setChecked(false);
        // The overlay only reappears when the status is playing or paused and the controls are not
        // locked; see showControlsTemporarily.
        showControlsTemporarily();
    }

    @Override
    public void showControls(boolean isLiveStream) {
        bindings.showLoadingState(isLiveStream);
        bindings.playToggle.setChecked(true);
        // Unlike showControlsTemporarily, this does not change overlay visibility; it only
        // restarts the three-second hide timer.
        scheduleHide(3000);
    }

    @Override
    public void scheduleHide(final int delayMillis) {
        // Start schedule to hide the control overlay
        if (hideHandler.hasMessages(0)) {
            // Removing the pending message makes repeated calls restart the countdown. For
            // example, calls at 0 ms and at 2000 ms with 3000 each fire a single hide at 5000 ms,
            // not at 3000 ms.
            hideHandler.removeMessages(0);
        }
        hideHandler.sendEmptyMessageDelayed(0, delayMillis);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Marks this player as the MAIN view type each time it is attached.
        bindings.statusManager.setPlayerViewType(StatusManager.PlayerViewType.MAIN);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted to the main looper, so the thumbnail check runs after the detach has finished
        // rather than inside it.
        uiHandler.post(() -> showBackButtonIfAllowed());
    }

    // region Implements of TextWatcher

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Fires on any text change of durationText; once titleView is visible, further changes do
        // nothing.
        if (bindings.titleView.getVisibility() != VISIBLE) {
            bindings.titleView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }

    // endregion

    // region ControlView Implements

    @Override
    public void showControlsTemporarily() {
        // In any other state, such as loading or completed, the overlay is left exactly as it is
        // and no hide is scheduled.
        if (!bindings.statusManager.isPlaying() && !bindings.statusManager.isPaused()) {
            return;
        }

        if (bindings.statusManager.isControlsLocked()) {
            return;
        }

        // The listener is cleared before cancel because cancelling a started animation reports its
        // end; otherwise the overlay would be made invisible right after being shown.
        fadeOutAnimation.setAnimationListener(null);
        fadeOutAnimation.cancel();
        bindings.overlayView.setVisibility(VISIBLE);
        scheduleHide(3000);
    }

    @Override
    public void setClickListener(@Nullable final OnClickListener listener) {
        // The same listener goes to five targets, so passing null detaches clicks from all of them
        // at once.
        bindings.controlsView.setOnClickListener(listener);
        bindings.overlayView.setOnClickListener(listener);
        bindings.playToggle.setOnClickListener(listener);
        bindings.muteToggle.setOnClickListener(listener);
        bindings.setControlListener(listener);
    }

    @Override
    public void onDurationChanged(final long duration) {
        // The duration in milliseconds is narrowed to int, so values beyond the int range lose
        // their high bits; both bars share this maximum with the positions set below.
        setPlayerDuration((int) duration);
        // Seekbar
        bindings.seekBar.setMax(getPlayerDuration());
        bindings.loadingBarFull.setMax(getPlayerDuration());
        bindings.setSubtitle(ProgressCalculator.formatTime(getPlayerDuration()));
    }

    @Override
    public void onPositionChanged(final long timeMS) {
        // Position uses the same millisecond unit as the maximum set in onDurationChanged, and
        // both bars always receive the same value.
        bindings.seekBar.setProgress((int) timeMS);
        bindings.loadingBarFull.setProgress((int) timeMS);
    }

    @Override
    public void setPlayTime(final long timeMS) {
        bindings.titleText.setText(ProgressCalculator.formatTime((int) timeMS));
        // Remaining time is the stored duration minus the position. For example, a duration of
        // 90000 and a position of 30000 gives 60000 ms to format; a position past the duration
        // gives a negative value.
        bindings.durationText.setText(ProgressCalculator.formatTime(getPlayerDuration() - (int) timeMS));
    }

    public void addPlayerView(@NonNull final View view) {
        // The player view fills the container's width, wraps its height, and is centered in the
        // container.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        bindings.container.addView(view, params);
    }

    /**
     * Clears child views, the thumbnail bitmap, the watcher and all listeners. This leaves the
     * controls inert without touching the StatusManager.
     */
    public void releaseViews() {
        bindings.container.removeAllViews();
        bindings.thumbnail.setImageBitmap(null);
        bindings.retryButton.setOnClickListener(null);
        bindings.durationText.removeTextChangedListener(this);
        bindings.setControlListener(null);
        setClickListener(null);
        setSeekBarChangeListener(null);
    }

    // endregion

    // region BaseControlView Implements

    @NonNull
    private Animation.AnimationListener getFadeOutAnimationListener() {
        // A fresh listener is created for each timed fade; its only effect is at the end of the
        // animation.
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the overlay's layout space while it is hidden.
                bindings.overlayView.setVisibility(INVISIBLE);
            }
        };
    }

    @Override
    public void setBufferingVisible(boolean visible) {
        bindings.setLiked(visible);
    }

    @Override
    public void setSubtitleVisible(boolean visible) {
        bindings.setMuted(visible);
    }

    @Override
    public void hideNextButton() {
        bindings.resetControls();
    }

    @Override
    public void hidePreviousButton() {
        bindings.showBufferingState();
    }

    @Override
    public void hideRewindButton() {
        bindings.showPlayingControls();
    }

    @Override
    public void hideForwardButton() {
        bindings.setDefaultThumbnailPlaceholder();
    }

    @Override
    public void hideScalingButton() {
        bindings.showMinimalControls();
    }

    @NonNull
    @Override
    public View getBackButton() {
        return bindings.retryButton;
    }

    @Override
    public int getRewindTime() {
        return bindings.getMaxCount();
    }

    @NonNull
    @Override
    public View getScalingButton() {
        return bindings.muteToggle;
    }

    @Override
    public void showNextButton() {
        bindings.showEndedControls();
    }

    @Override
    public void showPreviousButton() {
        bindings.hideOverlay();
    }

    @Override
    public void showRewindButton() {
        bindings.showPausedControls();
    }

    @Override
    public void showForwardButton() {
        bindings.setDefaultThumbnail();
    }

    @Override
    public void setFullScreenState(@NonNull final Context context, boolean isFullScreen) {
        bindings.setFullscreen(context, isFullScreen);
    }

    @Override
    public void setDurationFromVideoData(@NonNull String duration) {
        bindings.setTitle(duration);
    }

    public void setSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
        // Passing null clears the seek bar's listener, which releaseViews relies on.
        bindings.seekBar.setOnSeekBarChangeListener(listener);
    }

    @Override
    public void setStatusManager(@NonNull StatusManager statusManager) {
        // Every status check in this class reads this field at call time, so replacing the manager
        // takes effect on the next check.
        bindings.statusManager = statusManager;
    }

    @Override
    public void setThumbnail(@NonNull Bitmap thumbnail) {
        bindings.setThumbnailBitmap(thumbnail);
    }

    // endregion

}
