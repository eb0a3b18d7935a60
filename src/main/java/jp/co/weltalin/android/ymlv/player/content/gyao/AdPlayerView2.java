/*
 * Plays VAST ads in a view with an overlay of controls whose show and hide follow the player's
 * status. createAdView builds the view, creates the PlayerOverlay, binds its widgets to the base
 * class and makes the view's drawable state include its children's. When the base class calls
 * createPresenter, it installs an AdPlayerController. The controller gates every show and hide
 * through the StatusManager and posts the base behaviour to the main looper. scheduleHide arms a
 * delayed message on hideHandler, and the controller later handles it. hideHandler and
 * refreshControls need the controller, so createPresenter must have run before either is used.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.android.ymlv.player.content.common.status.NoOpStatusManager;
import jp.co.weltalin.android.ymlv.player.content.common.status.StatusManager;
import jp.co.weltalin.gyao.foundation.player.AdTextBinder;
import jp.co.weltalin.gyao.foundation.player.PlayerProgressPresenter;
import jp.co.weltalin.gyao.foundation.player.VastAdView;
import ui.PlayerOverlay;

public class AdPlayerView2 extends VastAdView {

    /**
     * Null until initControls runs, so a view built with the bare constructor instead of
     * createAdView has no overlay.
     */
    public PlayerOverlay adControls;
    private AdPlayerController controller;

    /**
     * Starts as a no-op manager, so status checks have a non-null target before setStatusManager
     * replaces it.
     */
    @NonNull
    private StatusManager statusManager = new NoOpStatusManager();

    @NonNull
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Any message it gets hides the controls through the controller. scheduleHide posts what-code
     * 0, and the controller removes pending code-0 messages, which cancels an armed auto-hide.
     */
    @NonNull
    private Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            controller.hideControls();
        }
    };

    public AdPlayerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * initControls must run before the view is used, because most methods dereference adControls.
     */
    public static AdPlayerView2 createAdView(Context context, AttributeSet attrs) {
        AdPlayerView2 v = new AdPlayerView2(context, attrs);
        v.initControls();
        v.setAddStatesFromChildren(true);
        return v;
    }

    private void initControls() {
        adControls = new PlayerOverlay(getContext(), this) {
            @Override
            public void setUnsupported(final boolean unsupported) {
                if (unsupported) {
                    adControls.nextView.setVisibility(View.GONE);
                } else {
                    adControls.nextView.setVisibility(View.VISIBLE);
                }
                // For example, setUnsupported(true) hides nextView and calls setFullscreen(false);
                // false reverses both.
                AdPlayerView2.this.setFullscreen(!unsupported);
            }

            @Override
            public void hideLoading() {
                super.hideLoading();
                // This is the same live-or-error-code-1 condition that showControls checks first.
                // The refresh is only tried when it can get past that gate, and it still also
                // needs fullscreen.
                if (statusManager.isLive() || statusManager.getErrorCode() == 1) {
                    AdPlayerView2.this.refreshControls();
                    AdPlayerView2.this.refreshControls();
                }
            }
        };
        // The buffer bar is registered as the seek bar's duplicate progress bar; unbindViews
        // removes it again by passing null.
        adControls.seekBar.setDuplicateProgressBar(adControls.bufferBar);
        // The widgets are passed by position, so their order must match the base method's
        // parameters; the tenth argument is deliberately null.
        bind(adControls.container,
                adControls.infoView,
                adControls.likeToggle,
                adControls.playToggle,
                adControls.extraStub,
                adControls.seekBar,
                adControls.titleText,
                adControls.subtitleText,
                adControls.logoImage,
                null,
                adControls.timeText,
                adControls.durationText,
                adControls.counterText);
    }

    /**
     * A pending hide is never restarted. After scheduleHide(3000) and then scheduleHide(500) one
     * second later, the second call returns early and the hide still fires 3000 ms after the
     * first.
     */
    public void scheduleHide(int delay) {
        if (adControls.infoView.getVisibility() != View.VISIBLE) {
            // the control layout is already hidden.
            return;
        }
        if (hideHandler.hasMessages(0)) {
            // the control is already scheduled to hide.
            return;
        }
        hideHandler.sendEmptyMessageDelayed(0, delay);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reads the statusManager field at attach time, so only a manager set before attachment
        // gets the AD view type.
        statusManager.setPlayerViewType(StatusManager.PlayerViewType.AD);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The paused check is posted to run after detachment finishes. If the player is paused,
        // the thumbnail is shown and the loading spinner is hidden.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (statusManager.isPaused()) {
                    adControls.thumbnail.setVisibility(View.VISIBLE);
                    adControls.loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void unbindViews() {
        super.unbindViews();
        // Drops the thumbnail bitmap and the listeners set on the overlay so they no longer hold
        // references once the views are unbound.
        adControls.thumbnail.setImageBitmap(null);
        adControls.retryButton.setOnClickListener(null);
        adControls.seekBar.setDuplicateProgressBar(null);
        adControls.setClickListener(null);
    }

    @Override
    protected PlayerProgressPresenter createPresenter() {
        // The binder is null only when all three base-class text views are null; otherwise an
        // AdTextBinder wraps whichever of them exist.
        AdTextBinder binder = titleText == null && subtitleText == null && durationText == null
                ? null : new AdTextBinder(titleText, subtitleText, durationText);
        // Stored so that hideHandler and refreshControls can reach the presenter the base class
        // uses.
        controller = new AdPlayerController(binder);
        return controller;
    }

    private class AdPlayerController extends PlayerProgressPresenter {

        AdPlayerController(@Nullable AdTextBinder binder) {
            super(binder);
        }

        @Override
        public void hideControls() {
            // The pending auto-hide is cancelled even when the paused check below keeps the
            // controls visible.
            hideHandler.removeMessages(0);
            if (statusManager.isPaused()) {
                // this means the player is paused, so controls will remain
                return;
            }
            // The base hide runs on the main looper on a later loop pass, not inside this call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdPlayerController.super.hideControls();
                }
            });
        }

        @Override
        public void showControls() {
            hideHandler.removeMessages(0);
            // Both gates must pass. A live player that is not fullscreen returns here without
            // showing anything, although any pending hide has already been cancelled.
            if (!statusManager.isLive() && statusManager.getErrorCode() != 1) {
                // this is not live
                return;
            }

            if (!statusManager.isFullscreen()) {
                return;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdPlayerController.super.showControls();
                }
            });
        }
    }

    /**
     * Goes through the controller's gates, so it may do nothing.
     */
    public void refreshControls() {
        controller.showControls();
    }

    @NonNull
    public View getBackButton() {
        return adControls.retryButton;
    }

    @NonNull
    public View getScalingButton() {
        return adControls.playToggle;
    }

    /**
     * The overlay callbacks, the controller and the detach callback read this field each time they
     * run, so a new manager takes effect from their next call.
     */
    public void setStatusManager(@NonNull StatusManager statusManager) {
        this.statusManager = statusManager;
    }
}
