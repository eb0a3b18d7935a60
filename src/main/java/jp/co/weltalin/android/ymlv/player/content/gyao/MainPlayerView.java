/*
 * Shows main content with a PlaybackControls set and routes the control widgets back to itself.
 * createMainView builds the controls and registers this view as the seek-bar listener and as the
 * duration text watcher. Seek progress is mirrored onto the full-width loading bar. Touch start
 * and end are passed to an optional TrackingTouchListener. A change to the duration text reveals
 * the title view. Show and hide go through MainPlayerController, which checks the status manager
 * owned by mainControls and posts the base behaviour to the main looper. The controller exists
 * only after the base class calls createSeekBarPresenter, and hideHandler and showControls depend
 * on it.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.ymlv.R;
import jp.co.weltalin.android.ymlv.player.content.common.status.StatusManager;
import jp.co.weltalin.gyao.foundation.player.FullscreenPlayerContainerView;
import jp.co.weltalin.gyao.foundation.player.SeekBarPresenter;
import ui.PlaybackControls;

public class MainPlayerView extends FullscreenPlayerContainerView implements SeekBar.OnSeekBarChangeListener, TextWatcher {

    /**
     * Optional; each callback below checks it for null before use.
     */
    private TrackingTouchListener trackingListener;

    /**
     * onSeekStarted fires when a touch on the seek bar begins, and onSeekFinished gets the bar's
     * progress when the touch ends.
     */
    public interface TrackingTouchListener {
        void onSeekStarted();
        void onSeekFinished(int progress);
    }

    public PlaybackControls mainControls;
    private MainPlayerController controller;

    @NonNull
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Any message it gets hides the controls through the controller; scheduleHide posts what-code
     * 0 and the controller cancels it.
     */
    @NonNull
    private Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            controller.hideControls();
        }
    };

    public MainPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * initControls must run before use, because most methods dereference mainControls.
     */
    public static MainPlayerView createMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        MainPlayerView v = new MainPlayerView(context, attrs);
        v.initControls();
        v.setAddStatesFromChildren(true);
        return v;
    }

    private void initControls() {
        // updateLiveState runs the base update and then may show the controls. setMuted does not
        // call the base method: setMuted(true) only calls setFullscreen(false).
        mainControls = new PlaybackControls(getContext(), this) {
            @Override
            public void updateLiveState(boolean isLive) {
                super.updateLiveState(isLive);
                // The unqualified statusManager resolves to the overlay's own inherited field,
                // which is the same object the controller reads as mainControls.statusManager.
                if (statusManager.isLive() || statusManager.getErrorCode() == 1) {
                    MainPlayerView.this.showControls();
                    MainPlayerView.this.showControls();
                }
            }

            @Override
            public void setMuted(boolean muted) {
                MainPlayerView.this.setFullscreen(!muted);
            }
        };
        // findViewById returns null when this view has no child with that id, and the result is
        // passed on to setupControls as it is.
        final ViewStub extraStub = findViewById(R.id.m0);
        // Both registrations are undone in unbindViews.
        mainControls.seekBar.setOnSeekBarChangeListenerImpl(this);
        mainControls.durationText.addTextChangedListener(this);
        // The widgets are passed by position, so their order must match the base method's
        // parameters.
        setupControls(
                mainControls.container,
                mainControls.overlayView,
                mainControls.playToggle,
                mainControls.muteToggle,
                extraStub,
                mainControls.titleText,
                mainControls.durationText,
                mainControls.seekBar);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tags the controls' status manager with the MAIN view type each time the view is
        // attached.
        mainControls.statusManager.setPlayerViewType(StatusManager.PlayerViewType.MAIN);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted so the paused check runs after detachment finishes. Unlike the ad view, only the
        // thumbnail is changed here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mainControls.statusManager.isPaused()) {
                    mainControls.thumbnail.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // mirror the seek bar progress on the full-width loading bar
        mainControls.loadingBarFull.setMax(seekBar.getMax());
        // The max is copied first so the progress is not clamped to the loading bar's old range.
        // With max 1000 and progress 250, the bar shows one quarter.
        mainControls.loadingBarFull.setProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (trackingListener != null) {
            trackingListener.onSeekStarted();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (trackingListener != null) {
            trackingListener.onSeekFinished(seekBar.getProgress());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit to the duration text reveals the title view, and visibility is written only
        // when it actually changes.
        if (mainControls.titleView.getVisibility() != View.VISIBLE) {
            mainControls.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        /* no-op */
    }

    @Override
    public void afterTextChanged(Editable s) {
        /* no-op */
    }

    @Override
    public void unbindViews() {
        // After the base unbinding, this drops the thumbnail bitmap and removes every listener
        // registered in initControls or set from outside.
        super.unbindViews();
        mainControls.thumbnail.setImageBitmap(null);
        mainControls.durationText.removeTextChangedListener(this);
        mainControls.seekBar.setOnSeekBarChangeListenerImpl(null);
        mainControls.retryButton.setOnClickListener(null);
        mainControls.setControlListener(null);
        setOnTrackingTouchListener(null);
    }

    private class MainPlayerController extends SeekBarPresenter {

        @Override
        public void hideControls() {
            hideHandler.removeMessages(0);
            // The auto-hide is cancelled before the checks, even when the controls stay.
            if (mainControls.statusManager.isPaused()
                    || mainControls.statusManager.isCompleted()
                    || mainControls.statusManager.isLooping()) {
                // paused, completed or looping: controls remain
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainPlayerController.super.hideControls();
                }
            });
        }

        @Override
        public void showControls() {
            hideHandler.removeMessages(0);
            // Needs live or error code 1 and also fullscreen; otherwise it returns without showing
            // anything.
            if (!mainControls.statusManager.isLive()
                    && mainControls.statusManager.getErrorCode() != 1) {
                // this is not live
                return;
            }
            if (!mainControls.statusManager.isFullscreen()) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainPlayerController.super.showControls();
                    // Completed hides both the play toggle and the skip button. Otherwise the play
                    // toggle is shown unless buffering, when it is left as it is. For example,
                    // buffering, fullscreen controls and getMaxCount 2 leave the toggle unchanged
                    // and show the skip button.
                    if (mainControls.statusManager.isCompleted()) {
                        mainControls.playToggle.setVisibility(View.GONE);
                        mainControls.skipButtonView.setVisibility(View.GONE);
                    } else {
                        if (!mainControls.statusManager.isBuffering()) {
                            mainControls.playToggle.setVisibility(View.VISIBLE);
                        }
                        if (mainControls.isFullscreen() && mainControls.getMaxCount() > 0) {
                            mainControls.skipButtonView.setVisibility(View.VISIBLE);
                        } else {
                            mainControls.skipButtonView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    public void showControls() {
        controller.showControls();
    }

    /**
     * The same rules as the ad view: nothing is done when the overlay is hidden, and a pending
     * hide keeps its original delay.
     */
    void scheduleHide(int delay) {
        if (mainControls.overlayView.getVisibility() != View.VISIBLE) {
            // the control layout is already hidden.
            return;
        }
        if (hideHandler.hasMessages(0)) {
            // the control is already scheduled to hide.
            return;
        }
        hideHandler.sendEmptyMessageDelayed(0, delay);
    }

    @NonNull
    public View getBackButton() {
        return mainControls.retryButton;
    }

    @NonNull
    public View getScalingButton() {
        return mainControls.muteToggle;
    }

    @Override
    protected SeekBarPresenter createSeekBarPresenter() {
        // Stored so that hideHandler and showControls reach the presenter the base class uses.
        controller = new MainPlayerController();
        return controller;
    }

    /* tracking touch listener setup */
    void setOnTrackingTouchListener(@Nullable TrackingTouchListener listener) {
        // Passing null detaches the listener; unbindViews does this.
        trackingListener = listener;
    }
}
