/*
 * Runs a full-screen video ad screen for a hosting activity. It reads the ad's identifiers from
 * the launching intent and loads the cached ad data. It reuses that ad's existing player and
 * texture view, and places a landing page (LP) WebView in a draggable container below the video.
 * Activity lifecycle callbacks and player callbacks all work on shared fields for the player, the
 * tracker and the view tree, and route layout through one of two paths: multi-window or full
 * screen. Dragging the LP pauses or resumes playback, the control overlay fades after a scheduled
 * delay, and a background scheduler polls progress and posts each update to the main thread. Any
 * setup or playback failure goes through handleError, which stops playback and replaces the
 * content with an error card.
 */
package app.videoad;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import model.Ad2;

import ads.AdCache;
import ads.AdItem;

import melbevia.util.AdLog;
import melbevia.util.ThreadUtils;

import event.ActionDispatcher;

import jp.co.weltalin.android.ads.sharedlib.omsdk.YJFriendlyObstructionType;
import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.activity.YJVideoAdActivity;
import jp.co.weltalin.android.videoads.util.AspectRatio;
import jp.co.weltalin.android.videoads.util.BackgroundTaskScheduler;
import jp.co.weltalin.android.videoads.util.MarketUrlUtils;
import jp.co.weltalin.android.videoads.util.NetworkUtils;
import jp.co.weltalin.android.videoads.util.ViewUtils;

import ads.carousel.OmSdkUtil;

import app.player.ExoVideoPlayer;
import app.player.VideoPlayer;

import app.jalverix.VideoAdTracker;

import vast.VastData;
import vast.VastUtils;

import videoads.AdInfo;
import videoads.VideoAdManager;

import app.ads.FriendlyObstruction2;
import app.ads.HtmlBuilder;

import ad.view.AdOverlayLayout;
import ad.view.CloseButton;
import ad.view.ControlBar;
import ad.view.ControlBar2;
import ad.view.DualButtonPanel;
import ad.view.FullscreenLayout;
import ad.view.ImageCaptionView;
import ad.view.InfoBarView;
import ad.view.LoadingView;
import ad.view.MuteButton;
import ad.view.PlayPauseButton;
import ad.view.ProgressBarView2;
import ad.view.ReplayPanel;
import ad.view.ScrollWatchWebView;
import ad.view.SkipButton;
import ad.view.SlideOutView;
import ad.view.ThumbnailView;
import ad.view.VideoTextureView;

/**
 * Implements the player callbacks and the thumbnail callback. Every view and playback field below
 * starts null and is filled in by onCreate, onResume or setupTextureView, so most methods check
 * for null before touching a field.
 */
public class InstantLpController implements PlayerListener, ThumbnailView.Callback {
    private static final String LOG_TAG = "YJVideoAdSDK";

    /**
     * Application context used to build views that do not need the activity, and for dispatcher
     * calls. reportEvent, reportError and reportMuteState do nothing while it is null.
     */
    protected Context appContext = null;
    protected YJVideoAdActivity activity;

    /**
     * keyName, managementId and adId are read from the launching intent in onCreate. keyName and
     * adId go into every AdInfo built by createError. An empty managementId stops every dispatcher
     * report.
     */
    protected String keyName = "";
    protected String managementId = "";
    protected String adId = "";

    /**
     * Shared ad cache. viewData is fetched from it by managementId and carries the player,
     * tracker, dispatcher, OM session and playback flags, all of which outlive this screen.
     */
    protected AdCache viewDataManager = null;
    protected AdItem viewData = null; // view data looked up by management id

    /**
     * The player is taken from viewData rather than created here. The exception is onResume after
     * a long pause: it rebuilds the player through createPlayer and stores the new one back on
     * viewData.
     */
    protected VideoPlayer player = null;
    /**
     * Texture view taken from the player by setupTextureView. It is re-inserted at index 0 of
     * contentLayout on every resume and after every configuration change.
     */
    protected VideoTextureView videoTextureView = null;
    protected VastData vastData = null;

    /**
     * Tracker shared through viewData.setCompanion, so a replayed or re-entered ad keeps the same
     * instance. It is set by initProgressTracking and ended by stopTracking.
     */
    protected VideoAdTracker adEventListener = null;

    /**
     * rootLayout holds, in this child order: contentLayout (video, controls, LP error panel), the
     * sliding lpContainer, and lpLayout (menu bar and progress bar).
     */
    protected FrameLayout rootLayout = null;
    protected RelativeLayout contentLayout = null;
    /**
     * Container that slides vertically between 0 and lpHeight while the user drags the LP. Its Y
     * position decides whether the video plays and whether closing marks the ad as closed.
     */
    protected RelativeLayout lpContainer = null;
    protected ScrollWatchWebView lpWebView = null;
    protected RelativeLayout lpLayout = null;
    protected ControlBar2 lpMenuBar = null;
    protected ProgressBarView2 lpProgressBar = null;
    protected ReplayPanel lpCloseLayout = null;
    /**
     * Drag range of lpContainer in pixels, computed in setupLandingPage from the shorter screen
     * side. Half of it, by integer division, is the threshold between playing and paused.
     */
    protected int lpHeight = 0;
    protected ViewGroup controlLayer = null; // Has all of the Controls together
    /**
     * Frame hosting the thumbnail, loading spinner, replay overlay and detail button. In portrait
     * outside multi-window it also hosts the control layer.
     */
    protected FullscreenLayout videoLayer = null;
    /**
     * Scheduler key under which scheduleHideControls registers its delayed fade task.
     */
    protected String hideControlsKey = "";

    /**
     * Control widgets created in createViews. For each call exactly one of muteButton and
     * skipButton is created, chosen by hasSkipButton(), and the other stays null.
     */
    protected ControlBar progressView = null;
    protected CloseButton closeButton = null;
    protected LoadingView loadingView = null;
    protected PlayPauseButton controlBar = null;
    protected AdOverlayLayout endCardView = null;
    protected DualButtonPanel replayView = null;
    protected SkipButton detailButtonView = null;
    protected MuteButton muteButton = null;
    protected InfoBarView skipButton = null;
    protected SlideOutView replayOverlay = null;
    /**
     * LP address resolved by setupLandingPage. It is also sent as data with the detail click event
     * and loaded again when the error panel is tapped.
     */
    protected String lpUrl = "";
    protected String detailButtonText = "";
    protected ThumbnailView thumbnailImage = null;

    /**
     * Tag of the repeating progress task. scheduleProgressReport uses it to detect a running task,
     * and clearScheduledTasks uses it to stop that task.
     */
    protected static final String schedulerTag = String.valueOf(0);

    /** View id of the video layer. */
    protected static final int videoLayerId = ViewUtils.nextId();

    /** View id of the LP menu bar. */
    protected static final int lpLayerId = ViewUtils.nextId();

    /**
     * Anchor id passed to the replay overlay's setupViews in onCreate.
     */
    protected static final int endCardLayerId = ViewUtils.nextId();

    /**
     * Fetched lazily from the activity by requestAudioFocus or abandonAudioFocus, whichever runs
     * first.
     */
    protected AudioManager audioManager = null;
    /**
     * Listener passed to both the pre-Android-O focus request and the matching abandon call; the
     * platform matches the abandon call to the request by this instance. It ignores every focus
     * change.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {}
    };
    /**
     * Capped at Long.MAX_VALUE so counting stops there instead of wrapping to a negative value.
     */
    protected long playbackTicks = 0; // How many times onSurfaceTextureUpdated() gets called.
    /**
     * Set in onPause and read by onResume to measure how long the screen was away. The -1 sentinel
     * also selects onResume's replay branch when the video ended before any pause.
     */
    protected long pausedAtMillis = -1; // Timestamp of the last pause, -1 if never paused.
    /**
     * True between onPause and onResume. The play/pause button ignores taps while it is set, and
     * onResume uses it to keep playback paused.
     */
    protected boolean paused = false;
    /**
     * lpPageLoaded is set once any page finishes loading. While it is false, onCreate,
     * onPictureInPictureChanged and onConfigurationChanged load lpUrl whenever the WebView is
     * visible. lpLoadError is set by a main-frame, legacy or SSL error and cleared before each
     * reload.
     */
    protected boolean lpPageLoaded = false;
    protected boolean lpLoadError = false;

    /**
     * Only stores the activity and its application context. All views are built later, in
     * onCreate.
     */
    public InstantLpController(YJVideoAdActivity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    /**
     * Creates the control views.
     */
    protected void createViews() {
        // Called from setupControls right before setupControlViews, which calls methods on every
        // widget created here.
        progressView = new ControlBar(activity);
        closeButton = new CloseButton(activity);
        controlBar = new PlayPauseButton(activity);
        endCardView = new AdOverlayLayout(activity);
        replayView = new DualButtonPanel(activity);
        // hasSkipButton reads viewData, so this must run after onCreate has loaded it; without
        // viewData the mute button is created.
        if (hasSkipButton()) {
            skipButton = new InfoBarView(activity);
        } else {
            muteButton = new MuteButton(activity);
        }
    }

    /**
     * Pauses playback when the audio output becomes noisy (e.g. headphones unplugged).
     */
    protected BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores every intent other than the becoming-noisy broadcast.
            if (
                (intent == null)
                || (intent.getAction() == null)
                || !AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
            ) return;
            // Acts only while both the button state and the player report playing. Marking the ad
            // closed keeps onResume and LP drags from restarting it on their own.
            if (controlBar != null && controlBar.getIsPlaying() && player != null && player.isPlaying()) {
                pausePlayback(true);
                if (viewData != null)
                    viewData.setClosed(true);
                if (controlLayer != null)
                    controlLayer.setVisibility(View.VISIBLE);
                if (replayOverlay != null)
                    replayOverlay.setVisibility(View.GONE);
                // The controls are shown and a fade is scheduled. hideControls returns early while
                // the player is not playing, so after this pause the controls stay on screen.
                scheduleHideControls();
            }
        }
    };

    /**
     * An OnClickListener to handle detail button clicks.
     * It is used in both fullscreen and non-fullscreen settings.
     */
    protected View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without viewData there is no loader for the OM click event, so the whole click is
            // ignored, including tracking.
            if (viewData == null) return;
            if (adEventListener != null)
                adEventListener.onClickTracking();
            reportEvent(11, lpUrl); // send an Action to Dispatcher
            // Reports the click to the OM SDK session held by the ad's loader, after the tracker
            // and dispatcher have been told.
            OmSdkUtil.sendVideoClick(viewData.getLoader());
            scheduleHideControls();
        }
    };

    /**
     * On each frame update, counts a tick and hides the loading spinner once the player state is
     * neither 0 nor 2, the two states in which onPlayerStateChanged shows the spinner.
     */
    protected TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (playbackTicks < Long.MAX_VALUE)
                playbackTicks++;
            // Once the spinner is already gone, the state check is skipped, which is the usual
            // case on every later frame.
            if (loadingView != null && loadingView.getVisibility() == View.GONE)
                return;
            if (player != null && player.getState() != 2 && player.getState() != 0) {
                hideLoading();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {}

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false tells TextureView not to release the SurfaceTexture itself after the
            // surface is destroyed.
            return false;
        }
    };

    /**
     * Determine whether the activity is currently in multi-window mode.
     * @return boolean - True if the activity is currently running in multi-window mode, false otherwise.
     */
    protected boolean isInMultiWindow() {
        // Returns false without an activity. Most layout decisions here use this live query;
        // detachContent and attachDetailButton take the mode as a parameter instead.
        if (activity == null)
            return false;
        return activity.isInMultiWindowMode();
    }

    /**
     * Mute the playback sound. Callback is susceptible to repeated calls.
     * @param isUserAction boolean - Flags if the mute is triggered by user action, in which case it is tracked and reported.
     */
    protected void mute(boolean isUserAction) {
        if (player == null)
            return;
        // trackersFired is true only on a real change from unmuted to muted, so repeated calls
        // report at most once.
        boolean trackersFired = !player.isMuted();
        player.mute();
        if (muteButton != null)
            muteButton.setIsMute(true);
        if (trackersFired) {
            // Only user actions reach the tracker and dispatcher event 3. Mutes made with
            // isUserAction false, such as in onResume, change the player and button silently.
            if (adEventListener != null && isUserAction) {
                adEventListener.onMute();
                sendEvent(3);
            }
        }
    }

    /**
     * Return the orientation type in which the video is to be shown in fullscreen.
     *
     * @return 0 if the video is relatively wider than the screen, 1 otherwise, or -1 if it cannot be determined.
     */
    protected int getFullscreenOrientationType() {
        // Any missing input (view data, window manager, ratio or screen size) yields -1, which is
        // then passed unchanged to the texture view and the video layer.
        if (viewData == null)
            return -1;
        if (activity == null || activity.getWindowManager() == null)
            return -1;
        AspectRatio ratio = viewData.getCallback();
        if (ratio == null) {
            return -1;
        }
        int videoWidth = ratio.getWidth();
        int videoHeight = ratio.getHeight();
        Point size = getScreenSize();
        if (size == null)
            return -1;
        // Divides the video's width and height by the screen's. A 1920x1080 video on a 1080x2340
        // portrait screen gives 1.78 against 0.46, so 0. A 720x1280 video on a 2340x1080 screen
        // gives 0.31 against 1.19, so 1.
        final float HORIZONTAL_RATIO = (float) videoWidth / size.x;
        final float VERTICAL_RATIO = (float) videoHeight / size.y;
        // The video is wider than the screen relative to its height
        return (HORIZONTAL_RATIO > VERTICAL_RATIO) ? 0 : 1;
    }

    /**
     * Dispatches the layout for the current window mode to either applyMultiWindowLayout() or applyFullscreenLayout().
     * @param newConfig Configuration - The current configuration.
     */
    protected void applyLayoutForConfig(Configuration newConfig) {
        // Called from onCreate, onPictureInPictureChanged and onConfigurationChanged. Both
        // branches set the visibility of every view they touch from the current state, so repeated
        // calls converge on the same result.
        if (isInMultiWindow()) {
            applyMultiWindowLayout(newConfig);
        } else {
            applyFullscreenLayout(newConfig);
        }
    }

    /**
     * Setup all of the necessary Controls within the video playback section, regardless of the mode (Fullscreen/Multiwindow).
     */
    protected void setupControls() {
        // Builds the full-size overlay that all playback controls share. onCreate hides it at
        // first, and attachVideoLayer puts it into either rootLayout or videoLayer.
        controlLayer = new RelativeLayout(activity);
        controlLayer.setId(0);
        ViewGroup.LayoutParams manager = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        controlLayer.setLayoutParams(manager);

        // createViews must run first, because setupControlViews calls methods on every widget it
        // creates.
        createViews();
        setupControlViews();
    }

    /**
     * Sets up the control elements within the video playback section and adds them to the control layer.
     */
    protected void setupControlViews() {
        // Taps are ignored while the activity is paused. Toggling also sets viewData's closed
        // flag, which onResume and onLpDragged check before resuming on their own.
        controlBar.initView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paused) return;

                if (controlBar.getIsPlaying()) {
                    pausePlayback(true);
                    if (viewData != null)
                        viewData.setClosed(true);
                } else {
                    resumePlayback(true);
                    if (viewData != null)
                        viewData.setClosed(false);
                }
                scheduleHideControls();
            }
        });
        controlBar.applyLayout();
        controlLayer.addView(controlBar);

        // Create the replay detail view that should show after the clip ends
        View.OnClickListener replayClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
                controlLayer.setVisibility(View.GONE);
                if (adEventListener != null)
                    adEventListener.onReplay();
            }
        };

        // endCardView needs viewData's aspect ratio, so setupControls may only run after viewData
        // is loaded. The end card starts visible and the replay panel hidden; the layout methods
        // swap them by orientation.
        endCardView.initView(replayClick, null, "", viewData.getCallback());
        replayView.initView(replayClick, detailClickListener, detailButtonText);
        endCardView.applyLayout();
        replayView.applyLayout();
        endCardView.setVisibility(View.VISIBLE);
        replayView.setVisibility(View.GONE);
        controlLayer.addView(endCardView);
        controlLayer.addView(replayView);

        // One id is given to whichever of the skip or mute button exists, so progressView can be
        // placed left of it in either case.
        int muteOrSkipId = ViewUtils.nextId();
        if (hasSkipButton()) {
            skipButton.setupIconAndLabel();
            skipButton.layoutBottomRight();
            skipButton.setId(muteOrSkipId);
            controlLayer.addView(skipButton);
        } else {
            muteButton.setupCentered(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VideoAdManager's flag follows the mute state: muting sets it true and
                    // unmuting sets it false. onPause and onResume read it to restore the sound.
                    if (muteButton.getIsMute()) {
                        unmute(true);
                        VideoAdManager.setEnabled(false);
                    } else {
                        mute(true);
                        VideoAdManager.setEnabled(true);
                    }
                    // update the new VideoAdManager mute/unmute info to Dispatcher
                    reportMuteState(VideoAdManager.isEnabled());
                }
            });
            muteButton.layoutBottomRight();
            muteButton.setId(muteOrSkipId);
            controlLayer.addView(muteButton);
        }
        // Positioned relative to muteOrSkipId, which is why the mute or skip button is added
        // first.
        progressView.attachLeftOf(muteOrSkipId);
        int progressId = ViewUtils.nextId();
        progressView.setId(progressId);
        controlLayer.addView(progressView);

        // Closing goes through finishActivity, so viewData's closed flag reflects the LP position
        // at the moment of closing.
        closeButton.setup(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        closeButton.applyLayout();
        controlLayer.addView(closeButton);
    }

    /**
     * Determines whether the video is shown over the whole screen.
     *
     * @return true if the Activity is in multi-window mode or in landscape.
     */
    private boolean isFullscreenLayout() {
        // Used by onKeyDown. Portrait outside multi-window is the only case reported as not full
        // screen.
        if (activity == null)
            return false;
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isInMultiWindow() || isLandscape) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the size of the default display.
     *
     * @return The dimensions of the screen, or null if unavailable.
     */
    private Point getScreenSize() {
        // Display.getSize can leave out system decoration areas, unlike the getRealSize call in
        // setupLandingPage.
        if (activity == null)
            return null;
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display == null)
            return null;
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Apply the necessary UI changes when the SDK is running in multi-window mode.
     * The LP views are hidden and the video is laid out depending on the orientation.
     * @param fresh Configuration - This object will have the fresh configuration properties.
     */
    private void applyMultiWindowLayout(final Configuration fresh) {
        // First hides every LP view and the end card, and clears the full-screen window flag so
        // the shared window keeps its status bar.
        if (lpMenuBar != null)
            lpMenuBar.setVisibility(View.GONE);
        if (lpWebView != null)
            lpWebView.setVisibility(View.GONE);
        if (lpCloseLayout != null)
            lpCloseLayout.setVisibility(View.GONE);
        if (lpProgressBar != null)
            lpProgressBar.setVisibility(View.GONE);
        if (endCardView != null)
            endCardView.setVisibility(View.GONE);
        if (activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Portrait centers the video through layoutVideoInline. Landscape and any other
        // orientation value use layoutVideoFullscreen.
        switch (fresh.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                layoutVideoInline();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
            default:
                layoutVideoFullscreen();
                break;
        }

        // Switch the controls depending on whether the video has ended, then update the completed and skipped flags.
        if (fresh.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Both orientation branches set the same control visibility. An ended video swaps the
            // play button for the replay panel and forces the controls visible; otherwise the
            // replay panel hides.
            if (player != null && player.isEnded()) {
                if (detailButtonView != null) detailButtonView.setVisibility(View.GONE);
                if (controlBar != null) controlBar.setVisibility(View.GONE);
                if (replayView != null) replayView.setVisibility(View.VISIBLE);
                if (controlLayer != null) controlLayer.setVisibility(View.VISIBLE);
            } else {
                if (detailButtonView != null) detailButtonView.setVisibility(View.VISIBLE);
                if (controlBar != null) controlBar.setVisibility(View.VISIBLE);
                if (replayView != null) replayView.setVisibility(View.GONE);
            }

            // Portrait stores completed=true and skipped=false, and any other orientation stores
            // the reverse. onDestroy resets both to false.
            if (viewData != null) {
                viewData.setCompleted(true);
                viewData.setSkipped(false);
            }
        } else {
            if (player != null && player.isEnded()) {
                if (detailButtonView != null) detailButtonView.setVisibility(View.GONE);
                if (controlBar != null) controlBar.setVisibility(View.GONE);
                if (replayView != null) replayView.setVisibility(View.VISIBLE);
                if (controlLayer != null) controlLayer.setVisibility(View.VISIBLE);
            } else {
                if (detailButtonView != null) detailButtonView.setVisibility(View.VISIBLE);
                if (controlBar != null) controlBar.setVisibility(View.VISIBLE);
                if (replayView != null) replayView.setVisibility(View.GONE);
            }

            if (viewData != null) {
                viewData.setCompleted(false);
                viewData.setSkipped(true);
            }
        }

        /* replay overlay is always hidden in multi-window. */
        if (replayOverlay != null)
            replayOverlay.setVisibility(View.GONE);

        /* WebView is always hidden in multi-window. */
        if (lpWebView != null)
            lpWebView.setVisibility(View.GONE);

        // Hidden only outside multi-window in a non-portrait orientation. When multi-window is
        // active the button shows.
        if (closeButton != null) {
            if (!isInMultiWindow() && fresh.orientation != Configuration.ORIENTATION_PORTRAIT)
                closeButton.setVisibility(View.GONE);
            else
                closeButton.setVisibility(View.VISIBLE);
        }

        // The thumbnail covers the surface only after the video has ended.
        if (player != null && player.isEnded()) {
            if (thumbnailImage != null) thumbnailImage.setVisibility(View.VISIBLE);
        } else {
            if (thumbnailImage != null) thumbnailImage.setVisibility(View.GONE);
        }

        // Multi-window shows the mute button and hides the skip button, while still refreshing the
        // skip button's label visibility.
        if (muteButton != null)
            muteButton.setVisibility(View.VISIBLE);
        if (skipButton != null)
            skipButton.setVisibility(View.GONE);
        if (skipButton != null)
            skipButton.updateLabelVisibility();
    }

    /**
     * Apply the necessary UI changes when the SDK is running in full screen mode. Callback is susceptible to re-entrant calls.
     * In portrait the LP is shown below the video, in landscape the video fills the screen.
     *
     * @param fresh Configuration - This object will have the fresh set of configuration properties from its parent.
     */
    private void applyFullscreenLayout(final Configuration fresh) {
        // Portrait: the status bar returns, the LP area and menu show, and the video moves to the
        // top.
        if (fresh.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (activity.getWindow() != null)
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (lpWebView != null) {
                // After a main-frame load error the error panel replaces the WebView; otherwise
                // the WebView is shown again.
                if (lpCloseLayout != null && lpLoadError) {
                    lpWebView.setVisibility(View.GONE);
                    lpCloseLayout.setVisibility(View.VISIBLE);
                } else {
                    lpWebView.setVisibility(View.VISIBLE);
                }
            }
            if (lpProgressBar != null) {
                // The bar stays hidden while its progress is -1 or complete, so a page that has
                // finished loading does not show it again after a rotation.
                if (lpProgressBar.getProgress() == -1)
                    lpProgressBar.setVisibility(View.GONE);
                else if (lpProgressBar.isComplete())
                    lpProgressBar.setVisibility(View.GONE);
                else
                    lpProgressBar.setVisibility(View.VISIBLE);
            }
            if (lpLayout != null)
                lpLayout.setVisibility(View.VISIBLE);

            // layoutVideoTop also replays onLpDragged with the container's current Y, which can
            // resume or pause playback and change the end card's clickability.
            layoutVideoTop();
            if (player != null && player.isEnded()) {
                if (detailButtonView != null) detailButtonView.setVisibility(View.GONE);
                if (controlBar != null) controlBar.setVisibility(View.GONE);
                if (endCardView != null) endCardView.setVisibility(View.VISIBLE);
                if (replayView != null) replayView.setVisibility(View.GONE);
                if (controlLayer != null) controlLayer.setVisibility(View.VISIBLE);
                if (replayOverlay != null) replayOverlay.setVisibility(View.GONE);
            } else {
                if (detailButtonView != null) detailButtonView.setVisibility(View.GONE);
                if (controlBar != null) controlBar.setVisibility(View.VISIBLE);
                if (endCardView != null) endCardView.setVisibility(View.GONE);
                if (replayView != null) replayView.setVisibility(View.GONE);
                // The replay overlay appears only while the controls are hidden, so the two never
                // show at the same time.
                if (replayOverlay != null && (controlLayer == null || controlLayer.getVisibility() == View.GONE))
                    replayOverlay.setVisibility(View.VISIBLE);
            }
            if (closeButton != null) closeButton.setVisibility(View.VISIBLE);

            if (viewData != null) {
                viewData.setCompleted(true);
                viewData.setSkipped(false);
            }
        } else {
            // Landscape: the window goes full screen, every LP view is hidden and the video is
            // centered.
            if (activity.getWindow() != null)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (lpWebView != null)
                lpWebView.setVisibility(View.GONE);
            if (lpProgressBar != null)
                lpProgressBar.setVisibility(View.GONE);
            if (lpLayout != null)
                lpLayout.setVisibility(View.GONE);

            // layoutVideoCentered also re-enables the play/pause button, which an earlier LP drag
            // may have disabled.
            layoutVideoCentered();
            if (player != null && player.isEnded()) {
                if (detailButtonView != null) detailButtonView.setVisibility(View.GONE);
                if (controlBar != null) controlBar.setVisibility(View.GONE);
                if (endCardView != null) endCardView.setVisibility(View.GONE);
                if (replayView != null) replayView.setVisibility(View.VISIBLE);
                if (controlLayer != null) controlLayer.setVisibility(View.VISIBLE);
            } else {
                if (detailButtonView != null) detailButtonView.setVisibility(View.VISIBLE);
                if (controlBar != null) controlBar.setVisibility(View.VISIBLE);
                if (endCardView != null) endCardView.setVisibility(View.GONE);
                if (replayView != null) replayView.setVisibility(View.GONE);
            }
            if (closeButton != null) closeButton.setVisibility(View.VISIBLE);
            if (replayOverlay != null) replayOverlay.setVisibility(View.GONE);

            if (viewData != null) {
                viewData.setCompleted(false);
                viewData.setSkipped(true);
            }
        }
        if (player != null && player.isEnded()) {
            if (thumbnailImage != null) thumbnailImage.setVisibility(View.VISIBLE);
        } else {
            if (thumbnailImage != null) thumbnailImage.setVisibility(View.GONE);
        }
        // Unlike the multi-window path, this shows the skip button.
        if (muteButton != null)
            muteButton.setVisibility(View.VISIBLE);
        if (skipButton != null)
            skipButton.setVisibility(View.VISIBLE);
        if (skipButton != null)
            skipButton.updateLabelVisibility();
    }

    /**
     * Unmute the playback sound. Callback is susceptible to repeated calls.
     *
     * @param isUserAction True if unmute is called by the user.
     */
    protected void unmute(boolean isUserAction) {
        // trackersFired is true only on a real change from muted to unmuted. Event 4 and the
        // tracker call also need a user action.
        if (player == null)
            return;
        boolean trackersFired = player.isMuted();
        player.unmute();
        if (muteButton != null)
            muteButton.setIsMute(false);
        if (trackersFired) {
            if (adEventListener != null && isUserAction) {
                adEventListener.onUnmute();
                sendEvent(4);
            }
        }
    }

    /**
     * Pause the video playback and show the controls. Callback is susceptible to repeated calls.
     * @param isUserAction Flags whether the pause was triggered by user action, in which case it is tracked and reported.
     */
    protected void pausePlayback(boolean isUserAction) {
        if (player == null)
            return;
        // Captured before pausing, so only a real change from playing to paused is reported.
        boolean trackersFired = player.isPlaying();
        TextureView target = videoTextureView;
        // The player is paused only while its texture is available. The button, the controls and
        // the scheduled progress tasks are updated either way.
        if (target != null && target.isAvailable())
            player.pause();
        if (controlBar != null)
            controlBar.setIsPlaying(false);
        if (controlLayer != null)
            controlLayer.setVisibility(View.VISIBLE);
        if (replayOverlay != null)
            replayOverlay.setVisibility(View.GONE);
        // Stops progress polling; resumePlayback starts it again through scheduleProgressReport.
        clearScheduledTasks();

        if (trackersFired && isUserAction) {
            sendEvent(1);
            if (adEventListener != null) adEventListener.onPause();
        }
    }

    /**
     * Re-enable video playback from paused state and dismiss the end card views.
     * @param isUserAction Flags whether the resume was triggered by user action, in which case it is tracked and reported.
     */
    protected void resumePlayback(boolean isUserAction) {
        // The player starts only with an available texture. Event 2 and the tracker's resume need
        // both a real change from paused to playing and a user action. The button is set to
        // playing either way.
        if ((player != null) && (videoTextureView != null) && videoTextureView.isAvailable()) {
            boolean trackersFired = !player.isPlaying();
            player.start();
            if (trackersFired && isUserAction) {
                sendEvent(2);
                if (adEventListener != null) adEventListener.onResume();
            }
        }

        if (controlBar != null) controlBar.setIsPlaying(true);

        // Those method calls must happen on the UI Thread.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (endCardView != null) endCardView.setVisibility(View.GONE);
                if (replayView != null) replayView.setVisibility(View.GONE);
                if (controlBar != null) controlBar.setVisibility(View.VISIBLE);
                // In portrait outside multi-window the detail button stays hidden while playing,
                // and in landscape it shows. In multi-window it is left as it is.
                if (detailButtonView != null && !isInMultiWindow() && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    detailButtonView.setVisibility(View.GONE);
                else if (detailButtonView != null && !isInMultiWindow())
                    detailButtonView.setVisibility(View.VISIBLE);
                if (thumbnailImage != null) thumbnailImage.setVisibility(View.GONE);
            }
        });
        // Restarts progress polling. scheduleProgressReport returns at once if the repeating task
        // is already running.
        scheduleProgressReport();
    }

    /**
     * Attach the tracker to the view data and report the current playback position to it.
     */
    protected void initProgressTracking(VastData vast) {
        // There could be an existing tracker if the player is starting again, we are using it again
        if (viewData.getCompanion() == null) {
            adEventListener = createAdController(vast); // create the controller only if it is not already set.
            viewData.setCompanion(adEventListener);
        } else {
            adEventListener = viewData.getCompanion(); // otherwise, grab the existing one.
        }

        // A position above 0 means playback already moved on, so the tracker is brought up to the
        // current buffer percentage and position. A NullPointerException from that call becomes
        // error 1200 and the error card.
        if (player.getPosition() > 0) {
            try {
                adEventListener.updatePosition(player.getBufferedPercentage(), player.getPosition());
            } catch (NullPointerException e) {
                AdInfo error = createError(1200, "Failed get Percentage Information.");
                AdLog.errorWithTag(LOG_TAG, error.toString());
                handleError(error);
            }
        }
        // State 1 is also the state in which onResume calls prepare(); in that state the tracker
        // is started as muted.
        if (player.getState() == 1) {
            adEventListener.setMuted(true);
        }
    }

    /**
     * Get a fresh start on the Playback section. Callback is susceptible to re-entrant calls.
     */
    protected void replay() {
        if (player == null)
            return;
        // The listener is detached for the seek and restart, so the activity gets no state
        // callbacks for them, then attached again. resumePlayback(true) still reports event 2 if
        // the player was not playing.
        player.setListener(null);
        player.seekTo(0);
        resumePlayback(true);
        player.setListener(activity);
        if (adEventListener != null)
            adEventListener.onRewind();
        if (controlLayer != null)
            controlLayer.setVisibility(View.GONE);
        // In portrait outside multi-window, the replay overlay takes the place of the controls
        // that were just hidden.
        if (!isInMultiWindow() && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (replayOverlay != null)
                replayOverlay.setVisibility(View.VISIBLE);
        }

        if (detailButtonView != null && isInMultiWindow())
            detailButtonView.setVisibility(View.VISIBLE);
    }

    /**
     * Request audio focus while other music is playing, and abandon it again once it has been granted.
     */
    protected void requestAudioFocus() {
        // Acts only while other music is playing at a nonzero volume; otherwise it does nothing.
        if (audioManager == null)
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMusicActive() && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            // Android O and later need an AudioFocusRequest, and the same object must be handed to
            // abandonAudioFocusRequest, which is why it is passed on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes.Builder attrs = new AudioAttributes.Builder();
                attrs.setUsage(AudioAttributes.USAGE_MEDIA);
                attrs.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                AudioAttributes get = attrs.build();
                AudioFocusRequest.Builder audioFocusRequestBuilder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                audioFocusRequestBuilder.setAudioAttributes(get);
                AudioFocusRequest focusRequest = audioFocusRequestBuilder.build();
                // When granted, focus is given back at once through abandonAudioFocus, so it is
                // held only for a moment.
                if (audioManager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    abandonAudioFocus(focusRequest);
                }
            } else {
                // Older platforms use the listener-based request. A null request makes
                // abandonAudioFocus take the matching listener-based path.
                int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                    abandonAudioFocus(null);
            }
        }
    }

    /**
     * Abandon the audio focus.
     */
    protected void abandonAudioFocus(AudioFocusRequest focusRequest) {
        if (audioManager == null)
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A null request, or a platform before O, falls back to abandoning by the shared listener.
        // A failure only logs code 1216.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
            int result = audioManager.abandonAudioFocusRequest(focusRequest);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
                AdLog.debugWithTag(LOG_TAG, createError(1216, "Failed to abandon audio focus.").toString());
        } else {
            int result = audioManager.abandonAudioFocus(audioFocusListener);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
                AdLog.debugWithTag(LOG_TAG, createError(1216, "Failed to abandon audio focus.").toString());
        }
    }

    /**
     * While the LP is being dragged, resume or pause the video and enable or disable the
     * controls depending on whether the LP covers more than half of its range.
     * @param y int - The current Y offset of the LP container.
     */
    private void onLpDragged(int y) {
        // With no player nothing changes. After the video ends, a drag only switches end card
        // clicks on or off, using the same half-way threshold.
        if (player == null || player.isEnded()) {
            if ((player != null) && player.isEnded()) {
                if (y >= (lpHeight / 2)) {
                    if (endCardView != null) endCardView.enableClick();
                } else {
                    if (endCardView != null) endCardView.disableClick();
                }
            }
            return;
        }
        // With lpHeight 607 the threshold is 303. At y 400 playback resumes unless the ad was
        // closed by the user; at y 200 it pauses. Both calls pass false, so no pause or resume
        // event is reported.
        if (y >= lpHeight / 2) {
            if (viewData != null && !viewData.isClosed()) {
                resumePlayback(false);
                if (controlLayer != null) controlLayer.setVisibility(View.GONE);
                if (!isInMultiWindow() && replayOverlay != null)
                    replayOverlay.setVisibility(View.VISIBLE);
            }
            // Play/pause taps are accepted only while the LP covers less than half of its range.
            if (controlBar != null) controlBar.enableClick();
        } else {
            pausePlayback(false);
            if (controlBar != null) controlBar.disableClick();
        }
    }

    /**
     * Builds the friendly obstructions that are registered with the OM SDK session.
     */
    private FriendlyObstruction2[] createFriendlyObstructions() {
        // Registered with the OM SDK session in onResume, so these overlays are declared as
        // friendly obstructions over the video.
        return new FriendlyObstruction2[] {
                new FriendlyObstruction2(videoLayer, YJFriendlyObstructionType.VIDEO_CONTROLS, "videoOverLayLayer"),
                new FriendlyObstruction2(controlLayer, YJFriendlyObstructionType.VIDEO_CONTROLS, "menuLayer"),
                new FriendlyObstruction2(detailButtonView, YJFriendlyObstructionType.VIDEO_CONTROLS, "detailButtonLandscapeView"),
                new FriendlyObstruction2(lpLayout, YJFriendlyObstructionType.OTHER, "lpBottomLayout"),
        };
    }

    /**
     * Finish the activity, marking the view data closed if the LP covers the upper half.
     */
    private void finishActivity() {
        // Does nothing once the activity is already finishing, so a second tap neither marks the
        // ad again nor finishes it twice.
        if (activity == null)
            return;
        if (!activity.isFinishing()) {
            // Closed is set when the LP has been dragged above half its range, e.g. Y 100 with
            // lpHeight 607, since 100 < 303.
            if (lpContainer != null && lpContainer.getY() < lpHeight / 2 && viewData != null)
                viewData.setClosed(true);
            activity.finish();
        }
    }

    /**
     * Adjust the height of the LP WebView to the space left by the root layout, minus the
     * reserved height from the resources.
     */
    protected void adjustLpHeight() {
        // Runs from a one-shot global layout listener, so the root layout already has a measured
        // size.
        if (activity == null)
            return;
        if (rootLayout == null)
            return;
        if (lpWebView == null)
            return;

        // realHeight and totalHeight cancel, so the height is the root layout's longer side minus
        // the reserved s0 dimension. A 2160 display with a 2280 root gives 2160 - s0 + 120 = 2280
        // - s0.
        int lpAdjustHeight = (int) activity.getResources().getDimension(R.dimen.s0);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        // Use the larger dimension so the result does not depend on the rotation.
        int realHeight = Math.max(screenSize.x, screenSize.y);
        int trueHeight = Math.max(rootLayout.getWidth(), rootLayout.getHeight());
        int totalHeight = realHeight - trueHeight;
        lpWebView.getLayoutParams().height = realHeight - lpAdjustHeight - totalHeight;
        lpWebView.requestLayout();
    }

    /**
     * Retrieve the LP URL and create the Landing Page views.
     * @return boolean - True if the LP is valid, false otherwise.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected boolean setupLandingPage() {
        // Returns false when there is no VAST data, or the LP address is empty or not http, https
        // or market. onCreate then shows the error panel instead.
        if (vastData == null)
            return false;
        lpUrl = VastUtils.getLpUrl(vastData);
        if (TextUtils.isEmpty(lpUrl)) {
            AdLog.errorWithTag(LOG_TAG, createError(1206, "LP URL is null.").toString());
            return false;
        } else if (!isValidLpUrl(lpUrl)) {
            AdLog.errorWithTag(LOG_TAG, createError(1219, "LP URL does not have a scheme of http, https or market.").toString());
            return false;
        }

        // lpLayout is pinned to the bottom of rootLayout and holds the menu bar. onCreate adds the
        // progress bar above it.
        lpLayout = new RelativeLayout(appContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.BOTTOM;
        lpLayout.setLayoutParams(lp);

        lpMenuBar = new ControlBar2(appContext);
        lpMenuBar.setupButtons();
        lpMenuBar.layoutAtBottom();
        // The listener maps as follows: onPlayPause goes forward in history, onForward clears the
        // error flag and reloads, onRewind goes back or closes the screen when there is no history
        // left, and onClose closes it.
        lpMenuBar.setLpMenuBarListener(new ControlBar2.ControlListener() {
            @Override
            public void onPlayPause() {
                if (lpWebView != null) {
                    if (lpWebView.canGoForward()) {
                        lpWebView.goForward();
                        // setPlaying receives whether more forward history remains, keeping the
                        // menu bar's state in step with the WebView.
                        lpMenuBar.setPlaying(lpWebView.canGoForward());
                    }
                }
            }
            @Override
            public void onForward() {
                if (lpWebView == null)
                    return;
                lpLoadError = false;
                lpWebView.stopLoading();
                lpWebView.reload();
            }
            @Override
            public void onRewind() {
                if (lpWebView == null)
                    return;
                if (lpWebView.canGoBack()) {
                    lpWebView.goBack();
                    lpMenuBar.setPlaying(lpWebView.canGoForward());
                } else {
                    finishActivity();
                }
            }
            @Override
            public void onClose() {
                finishActivity();
            }
        });
        lpMenuBar.setId(lpLayerId);
        lpLayout.addView(lpMenuBar);

        RelativeLayout rlWebMenu = new RelativeLayout(appContext);
        rlWebMenu.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lpWebView = new ScrollWatchWebView(appContext);
        // Adjust the height of the webView once the root layout has been laid out.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (lpWebView == null)
                    return;
                // Removed before adjusting, so the height is set once per registration.
                // onConfigurationChanged registers a new listener after each change.
                rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adjustLpHeight();
            }
        });
        // Uses the real display size, system bars included, and keeps the shorter side in w
        // whatever the rotation; 1080x2400 gives w = 1080.
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getRealSize(screenSize);
        int w = screenSize.y;
        int h = screenSize.x;
        if (w > h) w = h;

        // This will setup the size and position of the webview.
        lpHeight = (int) (w * viewData.getCallback().getRatio(false));
        // lpHeight, set on the line above, is that shorter side scaled by getRatio(false): with a
        // ratio of 0.5625 and w 1080 it is 607. The WebView's height starts at 0 until
        // adjustLpHeight runs.
        RelativeLayout.LayoutParams lpWebViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0 // the height is set in adjustLpHeight()
        );
        lpWebView.setLayoutParams(lpWebViewParams);
        lpWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView view, String url) {
                // Every resource load refreshes the menu bar state, because navigation history can
                // change while a page loads.
                super.onLoadResource(view, url);
                if (lpMenuBar != null)
                    lpMenuBar.setPlaying(lpWebView.canGoForward());
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Outside portrait the WebView is hidden again after each load, since only the
                // portrait layout shows the LP.
                if (activity != null && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) view.setVisibility(View.GONE);
                lpPageLoaded = true;
                // Only the portrait layout outside multi-window reacts here, showing either the
                // error panel (after a load error) or the WebView.
                if (!isInMultiWindow() && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    if (lpLoadError) {
                        showLpCloseButton();
                        showLpError();
                    } else {
                        if (lpCloseLayout != null) lpCloseLayout.setVisibility(View.GONE);
                        if (lpWebView != null) lpWebView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Sub-resource failures are ignored; only a failed main document marks the LP as
                // broken.
                if (!request.isForMainFrame()) return;
                lpLoadError = true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) return;
                lpLoadError = true;
            }

            // The legacy callback has no request to inspect, so any error it reports marks the LP
            // as broken.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                lpLoadError = true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base WebViewClient implementation cancels the load, and the LP is marked as
                // broken.
                super.onReceivedSslError(view, handler, error);
                lpLoadError = true;
            }

            /**
             * Handles URL loads in the LP. Loads are blocked while the LP is being dragged.
             * @param view WebView - The custom WebView that is hosting the landingPage.
             * @param url String - The complete URL to override.
             * @return boolean - True if the WebView should not load the URL itself.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (lpWebView.isMoveLpView())
                    return true;
                // When not dragging, the decision is delegated to the WebView's handleUrlOverride,
                // together with the activity.
                return lpWebView.handleUrlOverride(activity, url);
            }
        });
        lpWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Updates only once the bar reports it is ready. The bar is shown below 100% in
                // portrait outside multi-window and hidden in every other case.
                if (lpProgressBar != null && lpProgressBar.isReady()) {
                    lpProgressBar.setProgress(progress);
                    if (!isInMultiWindow() && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (progress == 100) {
                            lpProgressBar.setVisibility(View.GONE);
                        } else {
                            lpProgressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lpProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        lpWebView.setOnTouchListener(new View.OnTouchListener() {
            // Raw Y of the previous touch event, kept across calls so that each MOVE yields the
            // finger's vertical change.
            int lastRawY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int currentY = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new touch starts as a tap: not moving, with haptic feedback on.
                        lpWebView.setMoveLpView(false);
                        lpWebView.setHapticFeedbackEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int relativeY = currentY - lastRawY; // relative movement of the User's finger in VERTICAL direction
                        // While the LP is fixed, only an upward drag at the bottom releases it.
                        if (lpWebView.isFixLpView()) {
                            if (lpWebView.isBottomLpView() && relativeY < 0) {
                                lpWebView.setFixLpView(false);
                                lpWebView.setMoveLpView(true);
                            } else {
                                lpWebView.setMoveLpView(false);
                                break;
                            }
                        }
                        // New Y is the container's Y plus the change, clamped to 0..lpHeight. With
                        // lpHeight 607 and Y 600, +20 gives 607 and marks the bottom; Y 10 with
                        // -30 gives 0 and marks the top.
                        int originalY = (int) lpContainer.getY() + relativeY;
                        // Set lp top occupied
                        if (originalY <= 0) {
                            lpWebView.setTopLpView(true);
                            originalY = 0;
                        } else {
                            lpWebView.setTopLpView(false);
                        }
                        originalY = Math.min(originalY, lpHeight);
                        // onLpDragged gets the clamped value before setY applies it, so playback
                        // follows the position the container is about to take.
                        onLpDragged(originalY);
                        lpContainer.setY(originalY);
                        if (lpContainer.getY() == lpHeight) {
                            lpWebView.setBottomLpView(true);
                        } else {
                            lpWebView.setBottomLpView(false);
                        }
                        // A change of more than 2 pixels counts as a drag. That blocks URL loads
                        // in shouldOverrideUrlLoading and turns off haptic feedback.
                        if (relativeY > 2 || relativeY < -2) {
                            lpWebView.setMoveLpView(true);
                            lpWebView.setHapticFeedbackEnabled(false);
                        }
                        // Fix the LP once it has been dragged to the top.
                        if (lpWebView.isMoveLpView() && lpWebView.isTopLpView()) {
                            // Returning false lets the WebView handle the event, so once the LP is
                            // fixed at the top the page itself scrolls instead of the container.
                            lastRawY = currentY;
                            lpWebView.setFixLpView(true);
                            return false;
                        }
                        // If lp page is bottom and drag to the bottom more, fix lp
                        if (lpWebView.getScrollY() != 0 && lpWebView.isBottomLpView() && relativeY > 0) {
                            // The event is also handed to the WebView, so the already scrolled
                            // page moves instead of the container.
                            lastRawY = currentY;
                            lpWebView.setFixLpView(true);
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // performClick keeps click and accessibility handling working for a
                        // listener that otherwise consumes touches.
                        v.performClick();
                        lpWebView.setHapticFeedbackEnabled(false);
                        break;
                }
                lastRawY = currentY;
                return lpWebView.isMoveLpView(); // consume the event while the LP is being moved
            }
        });
        lpWebView.setOnScrollChangeListener(new ScrollWatchWebView.ScrollListener() {
            @Override
            public void onPageScrolled(WebView view, int l, int t, int oldL, int oldT) {
                // Release the LP once the page has been scrolled back to the top.
                if (lpWebView.isTopLpView() && t == 0) {
                    lpWebView.setFixLpView(false);
                    lpWebView.setTopLpView(false);
                }
                // Release the LP when at the bottom and the page is near its top.
                if (lpWebView.isBottomLpView() && t >= 0 && t <= 2) {
                    lpWebView.setFixLpView(false);
                }
            }
        });

        // A negative bottom margin together with setY(lpHeight) starts the container shifted down
        // by its full drag range. Clipping is off so the shifted part can still be drawn.
        lpContainer = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams lpContainerLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpContainerLayout.bottomMargin = -1 * lpHeight;
        lpContainer.setLayoutParams(lpContainerLayout);
        lpContainer.setY(lpHeight);
        lpContainer.setClipChildren(false);
        lpContainer.setClipToPadding(false);
        rlWebMenu.addView(lpWebView);
        lpContainer.addView(rlWebMenu);
        rootLayout.addView(lpContainer); // LP goes first, then the menu
        // FrameLayout draws later children on top, so the menu layout stays above the sliding LP.
        rootLayout.addView(lpLayout);
        return true;
    }

    /**
     * Checks whether the LP URL is a network URL or a market URL.
     *
     * @return true if the URL can be used as the LP.
     */
    private boolean isValidLpUrl(String url) {
        // isNetworkUrl accepts http and https addresses; market addresses are accepted by a
        // separate check.
        if (URLUtil.isNetworkUrl(url) || MarketUrlUtils.isMarketUrl(url)) {
            return true;
        }
        return false;
    }

    /**
     * Creates the panel shown when the LP fails to load; tapping it reloads the LP.
     */
    protected void showLpCloseButton() {
        // Created once; later calls return at once, so the panel is never added twice to
        // contentLayout.
        if (lpCloseLayout != null) return;
        lpCloseLayout = new ReplayPanel(appContext);
        lpCloseLayout.setupViews(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping hides the panel, clears the error flag and loads lpUrl again. A new
                // error shows the panel again from onPageFinished.
                lpCloseLayout.setVisibility(View.GONE);
                lpLoadError = false;
                if (lpWebView != null)
                    lpWebView.loadAdUrl(lpUrl);
            }
        }, videoLayerId);
        // Anchored below the video layer through videoLayerId.
        lpCloseLayout.layoutBelowAnchor();
        contentLayout.addView(lpCloseLayout);
    }

    /**
     * Show the loading spinner and bind the view data to the thumbnail.
     */
    protected void setupThumbnail() {
        if (thumbnailImage == null || viewData == null)
            return;
        // bind reports its result through onChanged, which hides the spinner and logs any failed
        // status.
        showLoading();
        thumbnailImage.bind(viewData);
    }

    /**
     * Fade out the controls while the video is playing.
     */
    protected void hideControls() {
        // Nothing fades unless the controls are visible and the video is actually playing, so
        // paused or ended states keep them on screen.
        if (controlLayer == null || controlLayer.getVisibility() == View.GONE)
            return;
        if (player == null || player.isEnded() || (!player.isPlaying()))
            return;

        controlLayer.clearAnimation();
        // A 200 ms accelerating fade from fully opaque to fully transparent.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // At the end of the fade the layer is hidden only if the video has not ended in
                // the meantime. In portrait outside multi-window the replay overlay takes its
                // place.
                if (controlLayer != null && player != null && !player.isEnded())
                    controlLayer.setVisibility(View.GONE);
                if (!isInMultiWindow() && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (replayOverlay != null && !player.isEnded())
                        replayOverlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Cancels the fade if the video ended between scheduling and the start of the
                // animation.
                if (player != null && player.isEnded())
                    animation.cancel();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        controlLayer.setAnimation(fadeOut);
    }

    /**
     * Start the periodic progress update once the duration of the video is known.
     */
    protected void scheduleProgressReport() {
        // Call schedule only if the scheduler is not already scheduled.
        if (BackgroundTaskScheduler.isRunning(schedulerTag))
            return;
        // Any pending retry is stopped before deciding, so at most one retry is ever queued.
        if (BackgroundTaskScheduler.isRunning("ID_SCHEDULER_RETRY"))
            BackgroundTaskScheduler.stopTask("ID_SCHEDULER_RETRY");

        // A negative duration means it is not known yet. The method schedules itself again after
        // 100 under the retry tag until a duration is available.
        if ((player == null) || (player.getDuration() < 0)) {
            // Retry shortly until the duration is known.
            BackgroundTaskScheduler.schedule("ID_SCHEDULER_RETRY", new BackgroundTaskScheduler.Task() {
                @Override
                public void run() {
                    scheduleProgressReport();
                }
            }, 100);
        } else {
            // The interval is the duration divided by 1000 and capped at 1000: 15500 gives 15,
            // 1,200,000 gives 1000, and anything under 1000 gives 0. The retry task is stopped
            // once the repeating task exists.
            int seconds = player.getDuration() / 1000;
            seconds = Math.min(seconds, 1000);
            BackgroundTaskScheduler.scheduleRepeating(schedulerTag, new BackgroundTaskScheduler.Task() {
                @Override
                public void run() {
                    // Ticks arrive from the background scheduler, so the view update is posted to
                    // the main thread.
                    ThreadUtils.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            updateVideoProgress();
                        }
                    });
                }
            }, seconds);
            BackgroundTaskScheduler.stopTask("ID_SCHEDULER_RETRY");
        }
    }

    /**
     * Create the tracker for this controller; subclasses provide it.
     *
     * @param vast The VAST data of the ad.
     * @return The newly created tracker instance.
     */
    protected VideoAdTracker createAdController(VastData vast) {
        // This base version throws a NullPointerException, so startVideoPlayback only works in a
        // subclass that returns a tracker.
        throw null;
    }

    /**
     * Whether the skip button is shown instead of the mute button.
     */
    protected boolean hasSkipButton() {
        // True for ads that do not auto-play. A missing viewData yields false, so the mute button
        // is the default.
        AdItem viewModel = viewData;
        if (viewModel == null)
            return false;
        return !viewModel.isAutoPlay();
    }

    /**
     * Turn off the Spinner.
     */
    protected void hideLoading() {
        if (loadingView == null)
            return;
        // Posted to the main thread so callers on any thread can use it.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void onProgressChanged(int timeMs) {
    }

    /**
     * Center the video and the video layer.
     */
    private void layoutVideoFullscreen() {
        if (videoTextureView == null || videoLayer == null)
            return;

        // addRule with 0 removes the top alignment, so only centering applies. The texture view
        // and the video layer get the same rules so they stay aligned.
        android.widget.RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoTextureView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoTextureView.setLayoutParams(lp);
        // Recomputed on each layout, because the screen size used by getFullscreenOrientationType
        // changes with rotation.
        int orientationType = getFullscreenOrientationType();
        videoTextureView.setFullscreenOrientationType(orientationType);

        lp = (RelativeLayout.LayoutParams) videoLayer.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoLayer.setLayoutParams(lp);
    }

    /**
     * In portrait mode, the video will on the top part of the screen.
     */
    protected void layoutVideoTop() {
        // Mirror of the centering methods: removes CENTER_IN_PARENT and pins both the texture view
        // and the video layer to the top.
        if (videoTextureView != null && videoLayer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoTextureView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoTextureView.setLayoutParams(lp);
            int orientationType = getFullscreenOrientationType();
            videoTextureView.setFullscreenOrientationType(orientationType);

            lp = (RelativeLayout.LayoutParams) videoLayer.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoLayer.setLayoutParams(lp);
        }

        // Update playback and controls for the current LP position.
        if (lpContainer != null)
            onLpDragged((int) lpContainer.getY());
    }

    /**
     * In landscape mode, the video will on the center part of the screen.
     */
    protected void layoutVideoCentered() {
        // Same rules as layoutVideoFullscreen. It also always re-enables the play/pause button,
        // since the LP is hidden in this mode.
        if (videoTextureView != null && videoLayer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoTextureView.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoTextureView.setLayoutParams(lp);
            int orientationType = getFullscreenOrientationType();
            videoTextureView.setFullscreenOrientationType(orientationType);

            lp = (RelativeLayout.LayoutParams) videoLayer.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoLayer.setLayoutParams(lp);
        }

        // The video is clearly visible in this mode.
        controlBar.enableClick();
    }

    /**
     * In multi-window portrait mode, the video is centered.
     */
    private void layoutVideoInline() {
        // Centers both the texture view and the video layer, as layoutVideoFullscreen does, but
        // does not touch the play/pause button.
        if (videoTextureView != null && videoLayer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoTextureView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            videoTextureView.setLayoutParams(lp);
            int orientationType = getFullscreenOrientationType();
            videoTextureView.setFullscreenOrientationType(orientationType);

            lp = (RelativeLayout.LayoutParams) videoLayer.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            videoLayer.setLayoutParams(lp);
        }
    }

    /**
     * Add the control layer to the root layout in multi-window or landscape mode, otherwise to the video layer.
     */
    private void attachVideoLayer(boolean isMultiWindow) {
        // In landscape or multi-window the controls cover the whole root. In portrait they go
        // inside videoLayer and share its area at the top.
        if (controlLayer == null || videoLayer == null || rootLayout == null)
            return;
        Configuration currConfig = activity.getResources().getConfiguration();
        if (isMultiWindow || currConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            rootLayout.addView(controlLayer);
        else
            videoLayer.addView(controlLayer);
    }

    /**
     * Remove the control layer from its parents and attach it again for the current mode.
     * @param isMultiWindow
     */
    private void detachContent(boolean isMultiWindow) {
        // The layer is removed from both possible parents first, because addView throws for a
        // child that still has a parent. removeView on a view that is not a child does nothing.
        if (controlLayer != null && videoLayer != null && rootLayout != null) {
            videoLayer.removeView(controlLayer);
            rootLayout.removeView(controlLayer);
            attachVideoLayer(isMultiWindow);
        }
    }

    /**
     * Move the detail button to the content layout in multi-window mode, otherwise to the video layer.
     * @param isMultiWindow
     */
    private void attachDetailButton(boolean isMultiWindow) {
        if (videoLayer == null || contentLayout == null || detailButtonView == null)
            return;
        // Detached from its current parent first for the same reason, then added to the parent for
        // the given mode.
        ViewGroup parent = (ViewGroup) detailButtonView.getParent();
        if (parent != null) parent.removeView(detailButtonView);
        if (isMultiWindow)
            contentLayout.addView(detailButtonView);
        else
            videoLayer.addView(detailButtonView);
    }

    /**
     * Send an action to the dispatcher of the view data.
     * @param event int - The event to report.
     * @param data String - The parameters.
     */
    protected void reportEvent(int event, String data) {
        // Drops the event silently when the context, management id, view data or dispatcher is
        // missing.
        if (appContext == null || TextUtils.isEmpty(managementId))
            return;
        if (viewData == null)
            return;

        ActionDispatcher dispatcher = viewData.getOverlay();
        if (dispatcher == null) return;
        dispatcher.sendAction(appContext, event, data);
    }

    /**
     * Report an event without data.
     */
    protected void sendEvent(int event) {
        reportEvent(event, null);
    }

    /**
     * Shows the loading spinner.
     */
    protected void showLoading() {
        if (loadingView == null)
            return;
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reveal the endCard, disable all the other controls that might present itself.
     */
    protected void showEndCard() {
        // Those method calls must happen on the UI Thread.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                // Multi-window and landscape show the compact replay panel, and portrait shows the
                // full end card. In every case the play and detail buttons hide, the thumbnail
                // covers the last frame and the controls become visible.
                if (isInMultiWindow()) {
                    if (endCardView != null) endCardView.setVisibility(View.GONE);
                    if (replayView != null) replayView.setVisibility(View.VISIBLE);
                } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (endCardView != null) endCardView.setVisibility(View.GONE);
                    if (replayView != null) replayView.setVisibility(View.VISIBLE);
                } else {
                    if (endCardView != null) endCardView.setVisibility(View.VISIBLE);
                    if (replayView != null) replayView.setVisibility(View.GONE);
                }
                if (controlBar != null) controlBar.setVisibility(View.GONE);
                if (detailButtonView != null) detailButtonView.setVisibility(View.GONE);
                if (thumbnailImage != null) thumbnailImage.setVisibility(View.VISIBLE);
                if (controlLayer != null) controlLayer.setVisibility(View.VISIBLE);
                if (replayOverlay != null) replayOverlay.setVisibility(View.GONE);
                hideLoading();
            }
        });
    }

    /**
     * Hide the LP and show the error panel instead.
     */
    protected void showLpError() {
        if (lpWebView != null)
            lpWebView.setVisibility(View.GONE);
        if (lpCloseLayout != null)
            lpCloseLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Communicate to the Ad Platform via the Dispatcher that an error has occured.
     */
    protected void reportError(AdInfo error) {
        // Sends action 8 with the error through the dispatcher's callback variant, behind the same
        // guards as reportEvent.
        if (appContext == null || TextUtils.isEmpty(managementId))
            return;
        if (viewData == null)
            return;

        ActionDispatcher dispatcher = viewData.getOverlay();
        if (dispatcher == null) return;
        dispatcher.sendActionWithCallback(appContext, 8, error);
    }

    /**
     * Notify the parent about any change in mute state.
     *
     * @param mute The current mute state.
     */
    protected void reportMuteState(boolean mute) {
        if (appContext == null || TextUtils.isEmpty(managementId))
            return;
        if (viewData == null)
            return;

        ActionDispatcher dispatcher = viewData.getOverlay();
        if (dispatcher == null) return;
        // Sends action 13 with the flag. The caller passes VideoAdManager.isEnabled(), which is
        // true after a mute.
        dispatcher.sendActionWithFlag(appContext, 13, mute);
    }

    /**
     * Reads the intent extras, builds the views and prepares the playback.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        // Each missing piece of launch data logs its own code and ends in the generic error card
        // before any regular view is built.
        Intent intent = activity.getIntent();
        if (intent == null) {
            AdLog.errorWithTag(LOG_TAG, createError(1211, "Failed get Intent Data").toString());
            failWithDefaultError();
            return;
        }
        keyName = intent.getStringExtra("KEY_NAME");
        if (TextUtils.isEmpty(keyName)) {
            AdLog.errorWithTag(LOG_TAG, createError(1212, "KeyName is not set, please start activity via " + "startActivity method.").toString());
            failWithDefaultError();
            return;
        }
        managementId = intent.getStringExtra("MANAGEMENT_ID");
        if (TextUtils.isEmpty(managementId)) {
            AdLog.errorWithTag(LOG_TAG, createError(1213, "managementId is not set, please start activity via "+ "startActivity method.").toString());
            failWithDefaultError();
            return;
        }
        viewDataManager = AdCache.getInstance();
        // note: this method can return null
        viewData = viewDataManager.getAd(managementId);
        if (viewData == null) {
            AdLog.errorWithTag(LOG_TAG, createError(1214, "YJVideoViewData is null.").toString());
            failWithDefaultError();
            return;
        }
        // The ad starts as not closed, so the first onResume resumes playback.
        viewData.setClosed(false);
        adId = intent.getStringExtra("AD_ID");
        if (TextUtils.isEmpty(adId))
            AdLog.warnWithTag(LOG_TAG, createError(1201, "AdId is not set, please start activity via startActivity method.").toString());

        // Hide the title bar
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Enable control of volume from volume Key
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // From here on, failures go to handleError with a specific code, which also reports them
        // through the dispatcher.
        vastData = viewData.getExtras();
        if (vastData == null) {
            AdInfo error = createError(1204, "VastData is null.");
            AdLog.errorWithTag(LOG_TAG, error.toString());
            handleError(error); // Show the error card
            return;
        }
        if (TextUtils.isEmpty(viewData.getDescription()))
            viewData.setDescription(VastUtils.getDescription(vastData));
        // Clipping is off so that lpContainer, shifted below the root's bounds, can still be drawn
        // while it slides.
        rootLayout = new FrameLayout(appContext);
        rootLayout.setBackgroundColor(Color.BLACK);
        rootLayout.setClipChildren(false);
        rootLayout.setClipToPadding(false);
        contentLayout = new RelativeLayout(appContext);
        ViewGroup.LayoutParams wparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(wparams);
        rootLayout.addView(contentLayout);

        // The video layer takes its aspect ratio from viewData and gets videoLayerId, which the LP
        // error panel uses as its anchor.
        videoLayer = new FullscreenLayout(appContext, true);
        videoLayer.setId(videoLayerId);
        videoLayer.setRatioProvider(viewData.getCallback());
        thumbnailImage = new ThumbnailView(appContext);
        thumbnailImage.setCallback(this);
        setupThumbnail();
        videoLayer.addView(thumbnailImage);
        contentLayout.addView(videoLayer);
        // Without a valid LP the error panel takes its place. showLpCloseButton needs
        // contentLayout, which exists at this point.
        if (!setupLandingPage()) {
            showLpCloseButton();
            lpCloseLayout.setVisibility(View.VISIBLE);
        }

        // The progress bar is built even without an LP but is attached only when lpLayout exists.
        // lpLayerId places it above the menu bar.
        lpProgressBar = new ProgressBarView2(appContext);
        lpProgressBar.setupBar(lpLayerId);
        lpProgressBar.layoutAboveAnchor();
        if (lpLayout != null)
            lpLayout.addView(lpProgressBar);

        // The player already belongs to the cached ad; this screen only attaches the activity as
        // its listener.
        player = viewData.getVideoFile();
        if (player == null) {
            final AdInfo error = createError(1202, "Player is null onCreate.");
            AdLog.errorWithTag(LOG_TAG, error.toString());
            handleError(error);
            return;
        }
        player.setListener(activity);
        // Call a sub-initialization method
        if (!startVideoPlayback(vastData)) {
            final AdInfo error = createError(1205, "Failed to start a playerObserver.");
            AdLog.errorWithTag(LOG_TAG, error.toString());
            handleError(error);
            return;
        }

        // Falls back to a string resource when the VAST data has no button text.
        detailButtonText = VastUtils.getButtonText(vastData);
        if (TextUtils.isEmpty(detailButtonText))
            detailButtonText = activity.getResources().getText(R.string.k).toString();
        setupControls();

        // React to touches on the video surface
        videoLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video toggles the controls: visible ones fade out, and hidden ones
                // appear with the replay overlay hidden and a new fade scheduled.
                if (controlLayer.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    if (controlLayer != null)
                        controlLayer.setVisibility(View.VISIBLE);
                    if (replayOverlay != null)
                        replayOverlay.setVisibility(View.GONE);
                    scheduleHideControls();
                }
            }
        });
        // Controls start hidden and are attached to the parent that matches the current mode.
        controlLayer.setVisibility(View.GONE);
        attachVideoLayer(isInMultiWindow());

        // In multi-window the detail button is added to contentLayout; otherwise it goes into
        // videoLayer, hidden. attachDetailButton moves it when the mode changes.
        detailButtonView = new SkipButton(activity);
        detailButtonView.setup(detailClickListener, detailButtonText);
        detailButtonView.applyLayout();
        if (isInMultiWindow()) {
            contentLayout.addView(detailButtonView);
        } else {
            videoLayer.addView(detailButtonView);
            detailButtonView.setVisibility(View.GONE); // Always hidden by default
        }

        /* Setup replayOverlay, showed only when user slides up the video. */
        if (hasSkipButton()) {
            replayOverlay = new SlideOutView(appContext);
            replayOverlay.setupViews(endCardLayerId, false);
            replayOverlay.attachToAnchor();
            // Keeps the overlay's size from setupViews while replacing its rules to pin it to the
            // bottom right of the video layer.
            ViewGroup.LayoutParams originalLayout = replayOverlay.getLayoutParams();
            RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(
                    originalLayout.width, originalLayout.height);
            newLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            newLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            replayOverlay.setLayoutParams(newLayout);
            videoLayer.addView(replayOverlay);
        }

        // Added last, so the spinner is drawn above the other video layer children.
        loadingView = new LoadingView(activity);
        loadingView.layoutSpinner();
        loadingView.setVisibility(View.GONE);
        videoLayer.addView(loadingView);

        activity.setContentView(rootLayout);
        if (progressView != null) {
            // The compact progress layout is used only for skip-button ads in multi-window.
            if (!isInMultiWindow() || !hasSkipButton()) {
                progressView.applyWideLayout();
            } else {
                progressView.applyCompactLayout();
            }
        }
        updateFullscreenOrientation();
        applyLayoutForConfig(activity.getResources().getConfiguration());
        // Loads the LP only if no page has loaded yet and the chosen layout left the WebView
        // visible.
        if (!lpPageLoaded && lpWebView != null && lpWebView.getVisibility() == View.VISIBLE)
            lpWebView.loadAdUrl(lpUrl);
    }

    /**
     * Update the fullscreen orientation type of the video texture and the video layer.
     */
    private void updateFullscreenOrientation() {
        int orientationType = getFullscreenOrientationType();
        if (videoTextureView != null) videoTextureView.setFullscreenOrientationType(orientationType);
        if (videoLayer != null) videoLayer.setFullscreenOrientationType(orientationType);
    }

    @Override
    public void onPictureInPictureChanged(boolean isMultiWindow) {
        // Re-applies the layout, moves the controls and detail button to the parents for the new
        // mode, and loads the LP if it became visible without having loaded.
        updateFullscreenOrientation();
        applyLayoutForConfig(activity.getResources().getConfiguration());
        detachContent(isMultiWindow);
        attachDetailButton(isMultiWindow);
        if (progressView != null) {
            if (!isMultiWindow || !hasSkipButton()) {
                progressView.applyWideLayout();
            } else {
                progressView.applyCompactLayout();
            }
        }
        if (muteButton != null) muteButton.layoutBottomRight();
        if (!lpPageLoaded && lpWebView != null && lpWebView.getVisibility() == View.VISIBLE)
            lpWebView.loadAdUrl(lpUrl);

        // In multi-window the play/pause button accepts taps, since the LP is hidden there.
        if (isMultiWindow && controlBar != null)
            controlBar.enableClick();
    }

    /**
     * Stops playback, progress polling and tracking, then replaces the screen with an error card
     * and a close button. It works from any point of onCreate: missing root, close button and
     * video layer are created, and an existing video layer is emptied.
     */
    protected void handleError(AdInfo error) {
        if (viewData != null) {
            // Disabling viewData makes any later onResume fail with code 1210 instead of playing.
            viewData.setEnabled(false);
            Ad2 adImp = viewData.getLoader();
            if (adImp != null && adImp.getOmSession() != null) {
                HtmlBuilder.reportSessionError(adImp.getOmSession(), "Fail to play the video.");
                AdLog.debug("Viewable Controller videoError called.");
            }
        }
        if (player != null)
            player.stop();
        clearScheduledTasks();
        stopTracking();
        ImageCaptionView endCard = new ImageCaptionView(activity);
        endCard.setupViews(1);
        endCard.centerLayout();
        // Re-create the rootLayout.
        if (rootLayout == null) {
            rootLayout = new FrameLayout(appContext);
            rootLayout.setBackgroundColor(Color.BLACK);
            rootLayout.setClipChildren(false);
            rootLayout.setClipToPadding(false);
        }
        // Create an X exit button.
        if (closeButton == null) {
            closeButton = new CloseButton(activity);
            closeButton.setup(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            closeButton.applyLayout();
        }else {
            // An existing close button is detached first, because addView throws for a view that
            // already has a parent.
            ViewParent currParent = closeButton.getParent();
            if (currParent != null && currParent instanceof ViewGroup) {
                ((ViewGroup) currParent).removeView(closeButton);
            }
        }
        if (videoLayer == null) {
            videoLayer = new FullscreenLayout(appContext, true);
            videoLayer.setId(videoLayerId);
            rootLayout.addView(videoLayer);
        }else {
            // An existing video layer keeps its place in the tree but loses all its children,
            // including the thumbnail and controls.
            videoLayer.removeAllViews();
        }
        // Create the error's endCard.
        RelativeLayout endCardWrapper = new RelativeLayout(appContext);
        ViewGroup.LayoutParams props = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        endCardWrapper.setLayoutParams(props);
        endCardWrapper.addView(closeButton);
        endCardWrapper.addView(endCard);
        videoLayer.addView(endCardWrapper);
        // Sets the content again, so a root built here is attached. reportError runs only for a
        // non-null error.
        activity.setContentView(rootLayout);
        if (error != null)
            reportError(error);
    }

    /**
     * Take the player's texture view and attach it to the content layout.
     */
    protected boolean setupTextureView() {
        // Fails when there is no player, when the player has no texture view, or when the texture
        // view cannot be detached from its previous parent.
        if (player == null)
            return false;
        VideoTextureView newInstance = player.getTextOutput();
        if ((newInstance == null) || !newInstance.detachFromParent())
            return false;
        videoTextureView = newInstance;
        videoTextureView.setVideoRatio(viewData.getCallback());
        videoTextureView.setSurfaceTextureListener(surfaceListener);
        videoTextureView.setAttachmentListener(null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoTextureView.setLayoutParams(lp);
        contentLayout.addView(videoTextureView, 0); // Always allocate to the bottom view
        // The position rules match the layout methods, so a reattached texture view fits the
        // current mode.
        final Configuration currConfig = activity.getResources().getConfiguration();
        if (isInMultiWindow()) {
            if (currConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutVideoInline();
            } else {
                layoutVideoFullscreen();
            }
        } else {
            if (currConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutVideoTop();
            } else {
                layoutVideoCentered();
            }
        }
        return true;
    }

    /**
     * Schedule hiding the controls on the main thread after a delay.
     */
    protected void scheduleHideControls() {
        final BackgroundTaskScheduler.Task hideTask = new BackgroundTaskScheduler.Task() {
            @Override
            public void run() {
                ThreadUtils.postOnMain(new Runnable() {
                    @Override
                    public void run() {
                        hideControls();
                    }
                });
            }
        };
        // Each call schedules under the same key; the controls fade 3000 later on the main thread
        // if the video is still playing then.
        BackgroundTaskScheduler.schedule(hideControlsKey, hideTask, 3000);
    }

    /**
     * Cancel the pending progress tasks queued on {@link BackgroundTaskScheduler}.
     */
    protected void clearScheduledTasks() {
        // Stops the progress and retry tasks but not the hide-controls task.
        BackgroundTaskScheduler.stopTask(schedulerTag);
        BackgroundTaskScheduler.stopTask("ID_SCHEDULER_RETRY");
    }

    /**
     * Stop the tracker, if any.
     */
    protected void stopTracking() {
        if (adEventListener != null)
            adEventListener.endSession();
    }

    /**
     * Clears scheduled tasks and view state and unregisters the receiver when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        // Resets the per-screen flags on the cached ad, which outlives this activity, and restores
        // its paused state.
        clearScheduledTasks();
        if (viewData != null) {
            viewData.setCompleted(false);
            viewData.setSkipped(false);
            viewData.restorePaused();
        }
        if (thumbnailImage != null) {
            // Drops the thumbnail's image references together with the activity.
            thumbnailImage.setImageBitmap(null);
            thumbnailImage.setImageDrawable(null);
        }

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is only logged with code 1215.
            activity.unregisterReceiver(noisyReceiver);
        } catch (IllegalArgumentException e) {
            AdLog.warnWithTag(LOG_TAG, createError(1215, "Tried to unregister invalid broadcastReceiver. IllegalArgumentException=" + e.getMessage()).toString());
        }
    }

    /**
     * Mutes and pauses the video when the activity is paused, and hands the OM SDK session back when it is finishing.
     */
    @Override
    public void onPause() {
        // paused and the timestamp are set before the guard, so onResume sees them even without a
        // player.
        paused = true;
        pausedAtMillis = System.currentTimeMillis();
        if (activity == null || player == null) // Guard Clause
            return;

        /* Mute the video player's audio if it is unmuted. */
        if (!VideoAdManager.isEnabled()) {
            // When the activity is finishing, the mute counts as a user action and is reported;
            // otherwise it is silent.
            if (activity != null && activity.isFinishing())
                mute(true);
            else
                mute(false);
        }

        pausedAtMillis = System.currentTimeMillis();
        // When finishing, the tracker leaves full screen and event 6 is sent. The OM session drops
        // this screen's obstructions and resumes on the ad's own view and obstructions.
        if (activity.isFinishing()) {
            if (adEventListener != null) adEventListener.onExitFullscreen();
            sendEvent(6);
            if (viewData != null) {
                Ad2 adImp = viewData.getLoader();
                if (adImp != null && adImp.getOmSession() != null) {
                    if (!HtmlBuilder.removeFriendlyObstructions(adImp.getOmSession()))
                        AdLog.error("Failed to remove the friendly obstruction registered in YJVideoAdInstantLpE.");
                    if (!HtmlBuilder.resumeSession(adImp.getOmSession(), adImp.getOmAdView(), adImp.getObstructions()))
                        AdLog.error("Failed to resume OM SDK while jump back to Inline VideoAdView.");
                }
            }
        }

        // If the screen stays alive, playback pauses with the listener detached, so the activity
        // gets no state callback, and the ad is marked closed.
        if (player.isPlaying() && !activity.isFinishing()) {
            player.setListener(null);
            pausePlayback(true);
            if (viewData != null)
                viewData.setClosed(true);
            player.setListener(activity);
        }
    }

    /**
     * Restores the texture view and the playback state when the activity resumes.
     * The callback may be susceptible to re-entrant calls.
     */
    @Override
    public void onResume() {
        // paused is cleared first, so the posted block below can resume playback.
        paused = false;
        if (activity == null || activity.isFinishing())
            return;
        if (viewData == null)
            return;
        // A disabled ad, set by handleError, shows the error card again.
        if (!viewData.isEnabled()) {
            AdInfo error = createError(1210, "Failed onResume because isValid is false.");
            AdLog.errorWithTag(LOG_TAG, error.toString());
            handleError(error);
            return;
        }
        // The texture view is attached right away; the rest of the work is posted to the main
        // thread.
        if (!setupTextureView()) {
            AdInfo error = createError(1207, "Failed to setup a textureView.");
            AdLog.errorWithTag(LOG_TAG, error.toString());
            handleError(error);
            return;
        }

        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (viewData == null)
                    return;
                if (player == null) {
                    final AdInfo error = createError(1202, "Player is null onResume.");
                    AdLog.errorWithTag(LOG_TAG, error.toString());
                    handleError(error);
                    return;
                }
                if (videoTextureView == null) {
                    final AdInfo error = createError(1208, "TextureView is null.");
                    AdLog.errorWithTag(LOG_TAG, error.toString());
                    handleError(error);
                    return;
                }
                // Restores sound from the shared flag without reporting it; true means muted.
                if (VideoAdManager.isEnabled())
                    mute(false);
                else
                    unmute(false);
                // After a pause of more than 30 minutes, recreate the player with the same source, texture and position.
                if (pausedAtMillis != -1 && !TextUtils.isEmpty(viewData.getContentType()) && player.getDataSource() != null && player.getTextOutput() != null) {
                    // After 31 minutes away, 1,860,000 > 1,800,000 ms, so a new player is created
                    // at the saved position with the same source and texture, and stored back on
                    // viewData.
                    if (System.currentTimeMillis() - pausedAtMillis > 1800000) {
                        int seekPosition = player.getPosition();
                        player.release();
                        VideoPlayer newPlayer = createPlayer();
                        newPlayer.setListener(activity);
                        newPlayer.setDataSource(player.getDataSource().toString());
                        newPlayer.setTextOutput(player.getTextOutput());
                        player = newPlayer;
                        newPlayer.seekTo(seekPosition);
                        viewData.setVideoFile(player);
                    }
                }
                // In state 1, a missing network connection fails with 1217 and a missing stored
                // surface with 1209. Otherwise it prepares the player, attaches the surface and
                // records the start time.
                if (player.getState() == 1) {
                    if (!NetworkUtils.isConnected(appContext)) {
                        AdInfo error = createError(1217, "Network connection is not available.");
                        AdLog.errorWithTag(LOG_TAG, error.toString());
                        handleError(error);
                        return;
                    }
                    if (viewData.getSurface() == null) {
                        AdInfo error = createError(1209, "Surface is null");
                        AdLog.errorWithTag(LOG_TAG, error.toString());
                        handleError(error);
                        return;
                    }
                    showLoading();
                    player.prepare();
                    player.setSurface(viewData.getSurface());
                    viewData.setStartTime(System.currentTimeMillis());
                    // A nonzero saved position is sought to, unless viewData's muted flag is set;
                    // in that case only the flag is cleared.
                    int seekPosition = viewData.getPosition();
                    if (seekPosition != 0) {
                        if (viewData.isMuted()) {
                            viewData.setMuted(false);
                        } else {
                            player.seekTo(seekPosition);
                        }
                    }
                }

                // Three outcomes. The video resumes when the ad is not closed, not ended and not
                // paused, with tracking only if viewData is full screen. An ended ad that was
                // never paused is replayed. While paused, the paused state is shown with the
                // listener detached.
                if (!viewData.isClosed() && !player.isEnded() && !paused) {
                    resumePlayback(viewData.isFullscreen());
                } else if (pausedAtMillis == -1 && player.isEnded() && !paused) {
                    replay();
                } else if (paused) {
                    if (player.isEnded()) {
                        replay();
                    }
                    player.setListener(null);
                    pausePlayback(true);
                    player.setListener(activity);
                    viewData.setClosed(true);
                    updateVideoProgress();
                }

                // Points the OM session at this screen's texture view with its friendly
                // obstructions.
                Ad2 adImp = viewData.getLoader();
                if (adImp != null && adImp.getOmSession() != null) {
                    if (!HtmlBuilder.resumeSession(adImp.getOmSession(), videoTextureView, createFriendlyObstructions()))
                        AdLog.error("Failed to restart OM SDK at YJVideoAdInstantLpDesignE.");
                }
            }
        });
    }

    /**
     * Re-applies the layout for the new configuration and re-attaches the texture view afterwards.
     *
     * @param configuration The new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The layout is re-applied at once. The texture view is re-attached and the LP height
        // re-measured in a later main-thread pass, after the new configuration has been laid out.
        if (activity != null && activity.isFinishing())
            return;

        updateFullscreenOrientation();
        applyLayoutForConfig(configuration);
        detachContent(isInMultiWindow());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (lpMenuBar != null) lpMenuBar.resetIcons();
        }

        if (!lpPageLoaded && lpWebView != null && lpWebView.getVisibility() == View.VISIBLE)
            lpWebView.loadAdUrl(lpUrl);

        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing())
                    return;
                setupTextureView();
                // Adjust the height of the webView once the root layout has been laid out again.
                rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (lpWebView == null)
                            return;
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        adjustLpHeight();
                    }
                });
            }
        });

    }

    /**
     * Handles the back key: goes back in the LP or finishes the activity.
     * @return boolean - True if the event has been consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a WebView the key is not consumed, and the activity handles it.
        if (lpWebView == null) return false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In full-screen layouts finishActivity runs first, and the history check below still
            // runs. Otherwise back walks the LP history and closes the screen only when none is
            // left.
            if (isFullscreenLayout()) finishActivity();
            if (lpWebView.canGoBack()) {
                lpWebView.goBack();
            } else {
                finishActivity();
            }
            return true;
        }
        return false;
    }

    /**
     * Called when the thumbnail has been loaded; logs a warning for failed states.
     */
    @Override
    public void onChanged() {
        // Statuses 0 and 1 are not logged, 2 to 5 each log their own warning code, and any other
        // value logs 1200. No status stops playback.
        hideLoading();
        switch (thumbnailImage.getStatus()) {
            case 0: {
                // OK.
                break;
            }
            case 1: {
                // OK.
                break;
            }
            case 2: {
                final AdInfo error = createError(1206, "Failed get thumbnail URL.");
                AdLog.warnWithTag(LOG_TAG, error.toString());
                break;
            }
            case 3: {
                final AdInfo error = createError(1218, "Failed get thumbnail Image.");
                AdLog.warnWithTag(LOG_TAG, error.toString());
                break;
            }
            case 4: {
                final AdInfo error = createError(1214, "Failed get necessary inner data.");
                AdLog.warnWithTag(LOG_TAG, error.toString());
                break;
            }
            case 5: {
                final AdInfo error = createError(1217, "Network disconnecting.");
                AdLog.warnWithTag(LOG_TAG, error.toString());
                break;
            }
            default: {
                final AdInfo error = createError(1200, "Unexpected problem has occurred.");
                AdLog.warnWithTag(LOG_TAG, error.toString());
                break;
            }
        }
    }

    /**
     * Notify the player has encountered an error and show the error card.
     */
    @Override
    public void onPlayerError(Exception error) {
        // Any player exception ends the ad with code 1203 and the error card.
        final AdInfo myError = createError(1203, "Problem occurs in Player. ExoPlaybackException=" + error.getMessage());
        AdLog.errorWithTagAndThrowable(LOG_TAG, myError.toString(), error);
        handleError(myError);
    }

    /**
     * Notify the player has changed in state and forward it to the tracker.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // States 0 and 2 show the spinner, 3 hides it and refreshes progress, and 4 pauses, shows
        // the end card and sends event 7. Every state is also forwarded to the tracker.
        switch (playbackState) {
            case 0: {
                showLoading();
                break;
            }
            case 2: {
                showLoading();
                break;
            }
            case 3: {
                hideLoading();
                updateVideoProgress();
                break;
            }
            case 4: {
                // Pauses at the end with the listener detached, so this pause does not send
                // another state callback to the activity.
                if ((player != null) && (activity != null)) {
                    player.setListener(null);
                    player.pause();
                    player.setListener(activity);
                }
                showEndCard();
                sendEvent(7);
                break;
            }
            default: {
                break;
            }
        }
        if (adEventListener != null)
            adEventListener.onPlayerStateChange(playbackState);
    }

    /**
     * Pauses the video when the window loses focus and requests audio focus when it gains it.
     * @param hasFocus boolean - True if the Activity is in focus, case false otherwise.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (player == null)
            return;
        if (activity != null && activity.isFinishing())
            return;
        // Losing focus pauses a playing video at once. An ended video is paused after 100 through
        // a Handler on the current thread's looper. In both cases the ad is marked closed and the
        // controls are shown.
        if (!hasFocus) {
            if (player.isPlaying()) {
                pausePlayback(true);
            } else if (player.isEnded()) {
               new Handler().postDelayed(new Runnable() {
                 @Override
                 public void run() {
                   pausePlayback(true);
               } }, 100);
            }
            if (viewData != null) viewData.setClosed(true);
            if (controlLayer != null) controlLayer.setVisibility(View.VISIBLE);
            if (replayOverlay != null) replayOverlay.setVisibility(View.GONE);
        } else {
            // Gaining focus requests audio focus, which takes effect only while other music is
            // playing.
            requestAudioFocus();
            // Redraw the root layout on Nexus 5 with Android 5.0 / 5.0.1.
            if ("Nexus 5".equals(Build.MODEL) && ("5.0".equals(Build.VERSION.RELEASE) || "5.0.1".equals(Build.VERSION.RELEASE))) {
                if (rootLayout != null) {
                    rootLayout.postInvalidate();
                }
            }
        }
    }

    /**
     * Stop any previous tracking, attach the tracker and start its periodic time updates.
     *
     * @param vastData The VAST data of the ad.
     * @return true if tracking has been started.
     */
    protected boolean startVideoPlayback(VastData vastData) {
        // Returns false when the context, VAST data, management id, view data or player is
        // missing; onCreate then shows error 1205.
        if (appContext == null || vastData == null || TextUtils.isEmpty(managementId)) return false;
        if (viewData == null || player == null) return false;

        // Ends any earlier session before initProgressTracking picks up the existing tracker or
        // creates a new one.
        stopTracking();
        initProgressTracking(vastData);
        adEventListener.startSession(new BackgroundTaskScheduler.Task() {
            @Override
            public void run() {
                if (adEventListener == null)
                    return;
                // Each tick skips a missing player or state -1. Otherwise it reports buffer,
                // position and duration, and a NullPointerException becomes error 1200.
                if (player == null || player.getState() == -1)
                    return;
                try {
                    adEventListener.onTimeUpdate(player.getBufferedPercentage(), player.getPosition(), player.getDuration());
                } catch (NullPointerException e) {
                    AdInfo error = createError(1200, "Failed get Percentage Information.");
                    AdLog.errorWithTag(LOG_TAG, error.toString());
                    handleError(error);
                }
            }
        });
        return true;
    }

    /**
     * Create a new player for the content type of the view data.
     */
    protected VideoPlayer createPlayer() throws IllegalArgumentException {
        // Builds an ExoPlayer-based player for the ad's content type. onResume uses it only to
        // recreate the player after a long pause.
        return new ExoVideoPlayer(appContext, viewData.getContentType());
    }

    /**
     * Pushes the current position and duration of the {@link #player} to the progress view.
     */
    protected void updateVideoProgress() {
        // State 4 is passed on as ended, matching the end-card case in onPlayerStateChanged.
        if (player == null || progressView == null)
            return;
        long position = player.getPosition();
        long duration = player.getDuration();
        boolean ended = (player.getState() == 4);
        progressView.updateProgress(position, duration, ended);
    }

    /**
     * Create an error for this ad.
     */
    protected AdInfo createError(int code, String message) {
        // Every error carries this screen's adId and keyName.
        return new AdInfo(adId, keyName, code, message);
    }

    /**
     * Show the error card with an empty error.
     */
    protected void failWithDefaultError() {
        // Used for launch-data failures in onCreate, where no specific error code applies.
        handleError(createError(0, ""));
    }
}
