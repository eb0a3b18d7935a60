/*
 * Runs a full-screen video ad screen for an activity. onCreate reads three intent extras, loads
 * the cached ad entry and starts a tracking session, then builds the view tree: a thumbnail
 * container, a controls overlay, two call-to-action panels and a loading spinner. onResume
 * re-attaches the player's texture view and, on the main thread, prepares, seeks, mutes and starts
 * or pauses playback from flags kept on the cached entry; onPause and loss of window focus pause
 * playback and write that state back. Player state callbacks, surface frame updates and a
 * repeating background task drive the spinner, the progress bar and the end-of-video panels, and
 * every orientation or multi-window change re-runs one visibility routine. Setup and playback
 * failures go through showError, which disables the entry, stops the player and swaps the layout
 * for a notice with a close button.
 */
package app.videoad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import melbevia.util.AdLog;
import melbevia.util.DisplayUtils;
import melbevia.util.ThreadUtils;

import app.jalverix.VideoAdTracker;

import ad.view.AdOverlayLayout;
import ad.view.CloseButton;
import ad.view.ControlBar;
import ad.view.DetailsButton;
import ad.view.DualButtonPanel;
import ad.view.FullscreenLayout;
import ad.view.ImageButtonView;
import ad.view.ImageCaptionView;
import ad.view.ImageTextView;
import ad.view.InfoBarView;
import ad.view.LoadingView;
import ad.view.MuteButton;
import ad.view.PlayPauseButton;
import ad.view.PromptLabelView;
import ad.view.SkipButton;
import ad.view.TextIconButton;
import ad.view.TextRowView;
import ad.view.ThumbnailView;
import ad.view.VideoTextureView;

import ads.AdCache;
import ads.AdCounters;
import ads.AdItem;
import model.Ad2;
import ads.carousel.OmSdkUtil;

import app.player.ExoVideoPlayer;
import app.player.VideoPlayer;
import app.ads.HtmlBuilder;
import vast.VastData;
import vast.VastUtils;

import event.ActionDispatcher;

import videoads.AdInfo;
import videoads.VideoAdManager;

import jp.co.weltalin.android.videoads.R;
import jp.co.weltalin.android.videoads.activity.YJVideoAdActivity;
import jp.co.weltalin.android.videoads.util.AspectRatio;
import jp.co.weltalin.android.videoads.util.BackgroundTaskScheduler;
import jp.co.weltalin.android.videoads.util.NetworkUtils;
import jp.co.weltalin.android.videoads.util.ViewUtils;

import java.util.List;

public class VideoAdPresenter
                    implements PlayerListener, ThumbnailView.Callback {

    /**
     * Key of the repeating progress task. String.valueOf(0) yields "0". cancelScheduledTasks stops
     * this task together with the retry task.
     */
    protected static final String DEFAULT_KEY = String.valueOf(0);
    /**
     * Assigned once when the class loads, so every presenter instance gives its video container
     * the same id.
     */
    protected static final int viewId = ViewUtils.nextId();

    protected Context context = null;
    protected VideoPlayer player = null;
    protected String adId = "";
    protected int pendingState = -1;
    protected String managementId = "";
    protected String keyName = "";
    /**
     * Root of the screen's view tree. setupTextureView inserts the video texture at index 0, under
     * the container, controls and panels. showError empties it and rebuilds it with the notice.
     */
    RelativeLayout rootLayout = null;
    /**
     * Overlay holding play/pause, the replay panels, the orientation button, the mute button or
     * sidebar, the progress bar and the close button. Root taps, the auto-hide task, pauses and
     * the end of playback toggle its visibility.
     */
    protected ViewGroup controlsLayout = null;
    protected FullscreenLayout videoContainer = null;
    /**
     * Kept in the cached entry's companion slot, so a later presenter for the same entry reuses
     * the tracker and its session instead of creating a new one (see initEventListener).
     */
    protected VideoAdTracker adEventListener = null;
    /**
     * Key of the auto-hide task. onCreate derives it from the root layout's string form before the
     * layout's id is set.
     */
    protected String schedulerKey = "";
    protected ControlBar progressView = null;
    protected LoadingView loadingView = null;

    protected PlayPauseButton playButton = null;

    protected PromptLabelView extraControl = null;
    protected AdOverlayLayout portraitControl = null;
    protected DualButtonPanel landscapeControl = null;

    protected ImageButtonView orientationButton = null;
    /**
     * During playback updateLayoutForConfiguration and resumePlayback show panelSmall only in
     * full-screen landscape and panelLarge only in multi-window. Both panels are hidden once the
     * video has ended.
     */
    protected SkipButton panelSmall = null;
    protected DetailsButton panelLarge = null;
    protected TextIconButton overlayView = null;
    protected CloseButton closeButton = null;
    protected MuteButton muteButton = null;
    protected InfoBarView sidebarControl = null;
    protected ThumbnailView thumbnailView = null;
    protected VideoTextureView textureView = null;
    /**
     * Cached entry for managementId, taken from AdCache. It carries the player, the VAST data and
     * the aspect ratio, plus the closed, muted, position and fullscreen flags that hold playback
     * state between pause and resume.
     */
    protected AdItem viewData = null;
    protected AudioManager audioManager = null;
    /**
     * Used only on the pre-O path. The legacy abandonAudioFocus must receive the same listener
     * instance that was passed to requestAudioFocus, so both calls share this one.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(final int focusChange) { }
            };
    /**
     * Counts texture frames and stops at Long.MAX_VALUE instead of wrapping to a negative value.
     */
    protected long frameCount = 0;
    protected OrientationEventListener orientationListener = null;
    protected YJVideoAdActivity activity = null;
    protected VastData vastData = null;
    protected AdCache viewDataManager = null;
    protected String landingUrl = "";
    protected String adLabel = "";
    protected String adTitle;
    /**
     * Wall-clock millis of the last onPause. The value -1 means never paused: onResume then skips
     * the player-recreation check and may choose replay for an ended video.
     */
    protected long pauseTime = -1;
    /**
     * True from onPause until onResume. The posted resume task and the play button both read it,
     * so a resume task that runs after a newer pause leaves the video paused.
     */
    protected boolean paused = false;
    protected ImageTextView adOverlay = null;
    protected TextRowView bannerView = null;
    /**
     * When set, it allows overlayView to show in compact portrait layouts and hides adOverlay and
     * bannerView in portrait.
     */
    protected boolean showOverlayFlag = false;
    /**
     * Holds the screen's shorter side (setPlayed), its longer side (setRequested) and the cached
     * top offset of the visible frame (setDropped).
     */
    protected AdCounters screenSize = null;
    protected boolean controlsVisibilityPending = false;

    public VideoAdPresenter(final YJVideoAdActivity activity) {
        this.activity = activity;
    }

    /**
     * The checks run in a fixed order. The first three failures call showDefaultError because adId
     * has not been read yet, and viewData is still null at that point, so reportError returns
     * before anything is dispatched.
     */
    @Override
    public void onCreate(final Bundle data) {
        context = this.activity.getApplicationContext();
        final Intent intent = this.activity.getIntent();

        if (null == intent) {
            AdLog.errorWithTag(TAG, buildError(1211,
                            "Failed get Intent Data").toString());
            showDefaultError();
            return;
        }

        keyName = intent.getStringExtra(EXTRA_KEYNAME);

        if (TextUtils.isEmpty(keyName)) {
            AdLog.errorWithTag(TAG, buildError(
                            1212, "KeyName is not set, please start activity via startActivity method.").toString());
            showDefaultError();
            return;
        }

        managementId = intent.getStringExtra(EXTRA_MANAGEMENT_ID);

        if (TextUtils.isEmpty(managementId)) {
            AdLog.errorWithTag(TAG, buildError(1213,
                            "managementId is not set, please start activity via startActivity method.").toString());
            showDefaultError();
            return;
        }

        viewDataManager = AdCache.getInstance();
        viewData = viewDataManager.getAd(managementId);

        if (null == viewData) {
            AdLog.errorWithTag(TAG, buildError(1214,
                            "YJVideoViewData is null.").toString());
            showDefaultError();
            return;
        }

        adId = intent.getStringExtra(EXTRA_AD_ID);

        if (TextUtils.isEmpty(adId)) {
            final AdInfo error = buildError(1201, "AdId is not set, please start activity via startActivity method.");
            AdLog.errorWithTag(TAG, error.toString());
            showError(error);
            return;
        }

        // Must run before setContentView at the end of this method, because the platform rejects
        // window features once content has been set.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // While this activity is in front, the hardware volume keys change the media stream.
        this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Created here but enabled in onResume only when auto-rotate is on. It releases the lock
        // that the orientation button requests once the device is physically turned the same way.
        this.orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(final int orientation) {
                VideoAdPresenter.this.applyOrientationLock(orientation);
            }
        };

        if (null == screenSize) {
            screenSize = new AdCounters();
        }

        // Relies on context and screenSize, both set just above. If either is null it returns
        // without measuring.
        this.updateScreenDimensions();

        this.rootLayout = new RelativeLayout(context);
        this.rootLayout.setBackgroundColor(Color.BLACK);

        final int id = ViewUtils.nextId();
        schedulerKey = String.valueOf(this.rootLayout);
        this.rootLayout.setId(id);

        this.player = viewData.getVideoFile();

        if (null == player) {
            final AdInfo error = buildError(1202,
                                "Player is null onCreate.");
            AdLog.errorWithTag(TAG, error.toString());
            showError(error);
            return;
        }

        // The activity becomes the player's listener. pausePlayback callers, replay and the
        // state-4 branch clear it with setListener(null) around their calls and then restore it.
        player.setListener(this.activity);

        vastData = viewData.getExtras();
        // Cleared so that onResume treats the entry as not paused by the user and starts playback.
        viewData.setClosed(false);

        if (null == vastData) {
            final AdInfo error = buildError(1204,
                                "VastData is null.");
            AdLog.errorWithTag(TAG, error.toString());
            showError(error);
            return;
        }

        // startPlayback ends any earlier tracker session and starts one that reports buffered
        // percentage, position and duration. It runs before the landing-URL and VAST checks, so if
        // those fail, showError ends the session again.
        if (!startPlayback(vastData)) {
            final AdInfo error = buildError(1205,
                                "Failed to start a playerObserver.");
            AdLog.errorWithTag(TAG, error.toString());
            showError(error);
            return;
        }

        landingUrl = VastUtils.getLandingPageUrl(vastData);

        if (TextUtils.isEmpty(landingUrl)) {
            final AdInfo error = buildError(1206,
                                "LP URL is null.");
            AdLog.errorWithTag(TAG, error.toString());
            showError(error);
            return;
        }

        if (!loadVastData()) {
            final AdInfo error = buildError(1206,
                                "Failed get necessary vast data.");
            AdLog.errorWithTag(TAG, error.toString());
            showError(error);
            return;
        }

        // Add order sets the drawing order: the container with the thumbnail first, then the
        // controls overlay, then the two panels, then the loading view. The texture view is
        // inserted under all of them later, in onResume.
        videoContainer = new FullscreenLayout(this.activity);
        videoContainer.setRatioProvider(viewData.getCallback());
        thumbnailView = new ThumbnailView(this.activity);
        thumbnailView.setCallback(this);
        videoContainer.setId(viewId);
        setupThumbnailView();
        videoContainer.addView(thumbnailView);
        rootLayout.addView(videoContainer);
        setupControlLayout();
        // A tap on the root toggles the overlay. Visible controls fade out through hideControls,
        // which only acts while playing; hidden controls are shown and a hide is scheduled.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final ViewGroup controls = controlsLayout;

                if (controls.getVisibility() == View.VISIBLE) {
                    hideControls();
                } else {
                    if (null != controls) {
                        controls.setVisibility(View.VISIBLE);
                    }

                    scheduleHideControls();
                }
            }
        });
        rootLayout.addView(controlsLayout);

        // Both panels share controlsClickListener and the call-to-action label and start hidden.
        // The orientation and multi-window state chooses which one appears during playback.
        panelSmall = new SkipButton(this.activity);
        panelSmall.setup(controlsClickListener, adLabel);
        panelSmall.applyLayout();
        rootLayout.addView(panelSmall);
        panelSmall.setVisibility(View.GONE);

        panelLarge = new DetailsButton(this.activity);
        panelLarge.setup(controlsClickListener, adLabel);
        panelLarge.applyLayout();
        rootLayout.addView(panelLarge);
        panelLarge.setVisibility(View.GONE);

        loadingView = new LoadingView(this.activity);
        loadingView.layoutSpinner();
        loadingView.setVisibility(View.GONE);
        rootLayout.addView(loadingView);

        // Viewability
        final Ad2 adData = viewData.getLoader();

        // The viewability session resumes on this root layout. When the activity finishes, onPause
        // resumes it on the loader's stored ad view and obstructions.
        if (null != adData && null != adData.getOmSession()) {
            HtmlBuilder.resumeSession(adData.getOmSession(), this.rootLayout);
            AdLog.debug("Viewable Controller resume called.");
        } else {
            AdLog.debug("Viewable Controller resume skipped due to null YJNativeAdData or null Viewable Session.");
        }

        this.activity.setContentView(this.rootLayout);
        // Registration happens only if onCreate gets this far. Every earlier return skips it,
        // which is why onDestroy catches IllegalArgumentException from unregisterReceiver.
        this.activity.registerReceiver(audioBecomingNoisyReceiver,
                        new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // The compact progress bar layout is used only in multi-window mode with the non-autoplay
        // control set; every other case gets the wide layout.
        if (null != this.progressView) {
            if (this.isInMultiWindowMode() && this.usesNewControls()) {
                this.progressView.applyCompactLayout();
            } else {
                this.progressView.applyWideLayout();
            }
        }

        // Both calls run after setContentView, so the first layout already matches the current
        // configuration and the video's aspect ratio.
        this.applyFullscreenOrientation();
        this.updateLayoutForConfiguration(this.activity.getResources().getConfiguration());
    }

    @Override
    public void onPictureInPictureChanged(final boolean dataParam) {
        if (null != this.progressView) {
            if (dataParam && this.usesNewControls()) {
                this.progressView.applyCompactLayout();
            } else {
                this.progressView.applyWideLayout();
            }
        }

        if (null != this.muteButton) {
            if (this.isInMultiWindowMode()) {
                this.muteButton.layoutBottomRight();
            } else {
                this.muteButton.layoutLeftOfAnchor();
            }
        }

        this.applyFullscreenOrientation();
        this.updateLayoutForConfiguration(this.activity.getResources().getConfiguration());
    }

    /**
     * With a null request, or below Android O, the legacy call is used with the shared listener. A
     * result of 0 equals AUDIOFOCUS_REQUEST_FAILED, and failures are only logged at debug level.
     */
    protected void abandonAudioFocus(final AudioFocusRequest request) {
        if (null == audioManager) {
            audioManager = ((AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null != request) {
            final int result = audioManager.abandonAudioFocusRequest(request);

            if (0 == result) {
                AdLog.debugWithTag(TAG, buildError(1216,
                        "Failed to abandon audio focus.").toString());
            }
        } else {
            final int result = audioManager.abandonAudioFocus(audioFocusListener);

            if (0 == result) {
                AdLog.debugWithTag(TAG, buildError(1216,
                        "Failed to abandon audio focus.").toString());
            }
        }
    }

    /**
     * The event is dropped silently when context is null, managementId is empty, viewData is null
     * or the entry has no dispatcher. reportError and reportAudioStatus use the same guards.
     */
    protected void reportEventWithMessage(final int event, final String dataParam) {
        if (null == context || TextUtils.isEmpty(managementId) || null == this.viewData) {
            return;
        }

        final ActionDispatcher dispatcher = this.viewData.getOverlay();

        if (null == dispatcher) {
            return;
        }

        dispatcher.sendAction(context, event, dataParam);
    }

    protected void reportEvent(final int event) {
        this.reportEventWithMessage(event, null);
    }

    /**
     * Error codes go out as action 8 with a callback. showError calls this last, after the layout
     * has been replaced.
     */
    protected void reportError(final AdInfo data) {
        if (null == context || TextUtils.isEmpty(managementId) || null == this.viewData) {
            return;
        }

        final ActionDispatcher dispatcher = this.viewData.getOverlay();

        if (null == dispatcher) {
            return;
        }

        dispatcher.sendActionWithCallback(context, 8, data);
    }

    /**
     * Sent as action 13 with the flag. The mute listener passes VideoAdManager.isEnabled(), which
     * is read after it has been toggled.
     */
    protected void reportAudioStatus(final boolean muted) {
        if (context == null || TextUtils.isEmpty(managementId) || viewData == null) {
            return;
        }

        final ActionDispatcher dispatcher = viewData.getOverlay();

        if (dispatcher == null) {
            return;
        }

        dispatcher.sendActionWithFlag(context, 13, muted);
    }

    /**
     * Stores the sides by length, not by axis. Example: a 1080x2340 screen gives setPlayed(1080)
     * and setRequested(2340), and a 2340x1080 reading gives the same values, so rotation does not
     * change them.
     */
    protected void updateScreenDimensions() {
        if (null == context || null == screenSize) {
            return;
        }

        final int width = DisplayUtils.getScreenWidth(context);
        final int height = DisplayUtils.getScreenHeight(context);

        if (width < height) {
            screenSize.setPlayed(width);
            screenSize.setRequested(height);
        } else {
            screenSize.setPlayed(height);
            screenSize.setRequested(width);
        }
    }

    /**
     * Once a non-zero top is stored, later calls return true without measuring again. While the
     * stored top is 0, each call measures the visible display frame again. Returns whether a
     * non-zero offset is known.
     */
    protected boolean updateWindowInsets() {
        if (null == activity || null == this.screenSize) {
            return false;
        }

        if (0 != this.screenSize.getDropped()) {
            return true;
        }

        final Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        this.screenSize.setDropped(rect.top);

        return 0 != this.screenSize.getDropped();
    }

    /**
     * A video counts as square when its aspect ratio height equals its width, for example 720x720.
     * This feeds isCompactLayout.
     */
    protected boolean isSquareVideo() {
        if (null == this.viewData) {
            return false;
        }

        final AspectRatio ratio = this.viewData.getCallback();

        return ratio.getHeight() == ratio.getWidth();
    }

    protected boolean isInMultiWindowMode() {
        if (null == activity) {
            return false;
        }

        return this.activity.isInMultiWindowMode();
    }

    /**
     * Entries without autoplay get the newer control set: a sidebar and a prompt label instead of
     * a mute button. With no entry, the older set is assumed.
     */
    protected boolean usesNewControls() {
        if (null == this.viewData) {
            return false;
        }

        return !this.viewData.isAutoPlay();
    }

    @Override
    public void onDestroy() {
        // Clears both the bitmap and the drawable so the thumbnail view stops referencing the
        // image.
        if (thumbnailView != null) {
            thumbnailView.setImageBitmap(null);
            thumbnailView.setImageDrawable(null);
        }

        try {
            activity.unregisterReceiver(audioBecomingNoisyReceiver);
        } catch (final IllegalArgumentException e) {
            AdLog.warnWithTag(TAG,
                            buildError(
                                1215,
                                "Tried to unregister invalid broadcastReceiver.  IllegalArgumentException=" +
                                e.getMessage()
                            ).toString()
                        );
        }
    }

    @Override
    public void onPause() {
        // Set before the null checks, so an early return still leaves the flag that the posted
        // resume task and the play button read.
        paused = true;
        pauseTime = System.currentTimeMillis();

        if (null == activity || null == player) {
            return;
        }

        if (null != this.orientationListener) {
            this.orientationListener.disable();
        }

        // When VideoAdManager.isEnabled() is false, the player is muted on pause. Only a finishing
        // pause passes true, so onMute and event 3 are reported only then, and only if the player
        // was unmuted.
        if (!VideoAdManager.isEnabled()) {
            if(activity != null && activity.isFinishing()) {
                mute(true);
            } else {
                mute(false);
            }
        }

        pauseTime = System.currentTimeMillis();

        // When finishing, progress tasks stop, the tracker leaves fullscreen and viewData's
        // completed and skipped flags are cleared. The viewability session resumes on the
        // loader's stored ad view and obstructions.
        if (this.activity.isFinishing()) {
            // Stops the progress and retry tasks so that no scheduled update touches views after
            // the activity has finished.
            this.cancelScheduledTasks();

            if (null != adEventListener) {
                adEventListener.onExitFullscreen();
            }

            if (null != viewData) {
                viewData.setCompleted(false);
                viewData.setSkipped(false);
                this.viewData.restorePaused();

                final Ad2 adData = viewData.getLoader();

                if (null != adData && null != adData.getOmSession()) {
                    HtmlBuilder.resumeSession(adData.getOmSession(), adData.getOmAdView(),
                            adData.getObstructions());
                    AdLog.debug("Viewable Controller resume called.");
                } else {
                    AdLog.debug("Viewable Controller resume skipped due to null YJNativeAdData or null Viewable Session.");
                }
            } else {
                AdLog.debug("Viewable Controller resume failed to due to null YJVideoAdViewData.");
            }

            // Event 6 is sent on every finishing pause, after the tracker, the entry flags and the
            // viewability session have been handled.
            reportEvent(6);
        }

        // Only a pause while playing and not finishing gets here. The listener is detached so no
        // player callback reaches the activity during the pause. setClosed(true) makes the next
        // onResume leave the video paused instead of resuming it.
        if (player.isPlaying() && !this.activity.isFinishing()) {
            player.setListener(null);

            pausePlayback(true);

            if (null != viewData) {
                viewData.setClosed(true);
            }

            player.setListener(this.activity);
        }
    }

    @Override
    public void onResume() {
        // Defaults to 0, so if the setting is missing the orientation listener stays disabled.
        int accelerometerRotation = 0;
        paused = false;

        if (null == activity) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        if (null == viewData) {
            return;
        }

        try {
            accelerometerRotation = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (final Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // A system setting of 1 means auto-rotate is on; only then is the listener allowed to
        // release orientation locks.
        if (null != orientationListener && accelerometerRotation == 1) {
            orientationListener.enable();
        }

        // An entry that showError disabled earlier fails again here, so a disabled ad never
        // resumes playback.
        if (null != viewData && !viewData.isEnabled()) {
            final AdInfo error = buildError(1210, "Failed onResume because isValid is false.");
            AdLog.errorWithTag(TAG, error.toString());
            showError(error);
            return;
        }

        // Each resume re-adds the player's texture view to the root layout. This fails if the
        // player has no texture view or the view cannot be detached from its current parent.
        if (!setupTextureView()) {
            final AdInfo error = buildError(1207, "Failed to setup a textureView.");
            AdLog.errorWithTag(TAG, error.toString());
            showError(error);
            return;
        }

        // The rest runs posted on the main thread. viewData, player and textureView are checked
        // again inside because they can change before the task runs.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (null == viewData) {
                    return;
                }

                if (null == player) {
                    final AdInfo error = buildError(1202, "Player is null onResume.");
                    AdLog.errorWithTag(TAG, error.toString());
                    showError(error);
                    return;
                }

                if (null == textureView) {
                    final AdInfo error = buildError(1208, "TextureView is null.");
                    AdLog.errorWithTag(TAG, error.toString());
                    showError(error);
                    return;
                }

                // Brings the player's mute state in line with the global setting without notifying
                // anyone. The same choice is repeated further down with unmute(true), which
                // notifies only if the player became muted between the two calls.
                if (VideoAdManager.isEnabled()) {
                    mute(false);
                } else {
                    unmute(false);
                }

                // Recreate the player after more than 30 minutes in the background
                if (-1 != pauseTime && !TextUtils.isEmpty(viewData.getContentType())
                        && null != player.getDataSource() && null != player.getTextOutput()) {
                    // Example: a gap of 1,860,000 ms exceeds 1,800,000, so the player is rebuilt.
                    // The position is read before release, the old player's data source and
                    // texture view go to the new one from createPlayer, and the entry stores the
                    // new player for later lookups.
                    final long now = System.currentTimeMillis();

                    if (now - pauseTime > 1800000L) {
                        final int position = player.getPosition();
                        player.release();
                        final VideoPlayer newPlayer = createPlayer();
                        newPlayer.setListener(activity);
                        newPlayer.setDataSource(player.getDataSource().toString());
                        newPlayer.setTextOutput(player.getTextOutput());
                        player = newPlayer;
                        newPlayer.seekTo(position);
                        viewData.setVideoFile(player);
                    }
                }

                // State 1 is the only state in which the player is prepared here, and only after
                // network and surface checks. The spinner shown first stays until a state-3
                // callback or a frame update hides it, and the entry records the start time.
                if (player.getState() == 1) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        final AdInfo error = buildError(1217, "Network connection is not available.");
                        AdLog.errorWithTag(TAG, error.toString());
                        showError(error);
                        return;
                    }

                    if (null == viewData.getSurface()) {
                        final AdInfo error = buildError(1209, "Surface is null");
                        AdLog.errorWithTag(TAG, error.toString());
                        showError(error);
                        return;
                    }

                    showLoading();
                    player.prepare();
                    player.setSurface(viewData.getSurface());
                    viewData.setStartTime(System.currentTimeMillis());
                    final int seekPosition = viewData.getPosition();

                    // A seek position of 0 means play from the start. When viewData reports muted
                    // (the ended flag), the stored position is passed over once and the flag
                    // cleared, so a later resume seeks again.
                    if (0 != seekPosition) {
                        if (viewData.isMuted()) {
                            viewData.setMuted(false);
                        } else {
                            player.seekTo(seekPosition);
                        }
                    }
                }

                if (VideoAdManager.isEnabled()) {
                    mute(false);
                } else {
                    unmute(true);
                }

                // Three outcomes. If the entry is not closed, not ended and not paused, playback
                // resumes, and the fullscreen flag decides whether the resume is reported. If the
                // player was never paused and the video has ended, it replays. If a pause arrived
                // meanwhile, the video is paused (rewound first if ended). A closed entry that is
                // not paused is left as it is.
                if (!viewData.isClosed() && !player.isEnded() && !paused) {
                    resumePlayback(viewData.isFullscreen());
                    return;
                }

                if (-1 == pauseTime && player.isEnded() && !paused) {
                    replay();
                    return;
                }

                if (paused) {
                    if (player.isEnded()) {
                        replay();
                    }

                    player.setListener(null);
                    pausePlayback(true);
                    player.setListener(activity);
                    viewData.setClosed(true);
                    updateProgress();
                }
            }
        });
    }

    /**
     * Every player exception ends on the error screen, with code 1203 and the exception message.
     */
    @Override
    public void onPlayerError(final Exception exception) {
        final AdInfo error = this.buildError(1203, "Problem occurs in Player. ExoPlaybackException=" + exception.getMessage());
        AdLog.errorWithTagAndThrowable(TAG, error.toString(), exception);
        showError(error);
    }

    @Override
    public void onChanged() {
        hideLoading();

        final int status = thumbnailView.getStatus();
        AdInfo error;

        switch (status) {
            case 3:
                error = buildError(1218,
                                "Failed get thumbnail Image.");
                AdLog.warnWithTag(TAG, error.toString());

                break;

            case 0:
            case 1:
                break;

            case 5:
                error = buildError(1217,
                                "Network disconnecting.");
                AdLog.warnWithTag(TAG, error.toString());

                break;

            case 2:
                error = buildError(1206,
                                "Failed get thumbnail URL.");
                AdLog.warnWithTag(TAG, error.toString());

                break;

            default:
                error = buildError(1200,
                                "Unexpected problem has occurred.");
                AdLog.warnWithTag(TAG, error.toString());

                break;

            case 4:
                error = buildError(1214,
                                "Failed get necessary inner data.");
                AdLog.warnWithTag(TAG, error.toString());

                break;
        }
    }

    @Override
    public void onProgressChanged(int percentage) {
    }

    /**
     * usesNewControls decides which group is created; the other group's fields stay null. That is
     * why later code null-checks muteButton, sidebarControl and extraControl.
     */
    protected void createControls() {
        this.progressView = new ControlBar(this.activity);
        this.closeButton = new CloseButton(this.activity);

        this.playButton = new PlayPauseButton(this.activity);

        this.portraitControl = new AdOverlayLayout(this.activity);
        this.landscapeControl = new DualButtonPanel(this.activity);

        this.orientationButton = new ImageButtonView(this.activity);

        if (this.usesNewControls()) {
            this.sidebarControl = new InfoBarView(this.activity);
            this.extraControl = new PromptLabelView(this.activity);
        } else {
            this.muteButton = new MuteButton(this.activity);
        }
    }

    /**
     * onResume and onConfigurationChanged both call this. Each call moves the player's view back
     * into the root at index 0, centred with wrap-content size, so it draws under the container
     * and controls, and gives it the current orientation type.
     */
    protected boolean setupTextureView() {
        if (null == player) {
            return false;
        }

        final VideoTextureView textView = this.player.getTextOutput();

        if (null == textView) {
            return false;
        }

        if (!textView.detachFromParent()) {
            return false;
        }

        this.textureView = textView;
        this.textureView.setSurfaceTextureListener(surfaceListener);
        this.textureView.setAttachmentListener(null);

        final RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        layoutParameters.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.textureView.setLayoutParams(layoutParameters);
        rootLayout.addView(this.textureView, 0);

        final int orientation = this.getOrientationType();
        this.textureView.setFullscreenOrientationType(orientation);

        return true;
    }

    /**
     * The texture view exists only after the first successful setupTextureView, and the container
     * only after onCreate reaches it, so both are null-guarded.
     */
    private void applyFullscreenOrientation() {
        final int type = this.getOrientationType();

        if (null != this.textureView) {
            this.textureView.setFullscreenOrientationType(type);
        }

        if (null != this.videoContainer) {
            this.videoContainer.setFullscreenOrientationType(type);
        }
    }

    /**
     * Compares how much the video overflows each screen axis. Example: a 1920x1080 video on a
     * 1080x1920 screen gives width 1.78 against height 0.56, so landscape. The same video on a
     * 1920x1080 screen ties at 1.0 against 1.0, and ties return portrait.
     */
    protected int getOrientationType() {
        if (null == viewData) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        if (null == activity || null == activity.getWindowManager()) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        final AspectRatio callback = viewData.getCallback();

        if (null == callback) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        final int height = callback.getHeight();
        final int width = callback.getWidth();

        final Point screenSize = this.getScreenSize();

        if (null == screenSize) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        final float widthRatio = (float) width / (float) screenSize.x;
        final float heightRatio = (float) height / (float) screenSize.y;

        if (widthRatio > heightRatio) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Returns null when there is no activity or the window manager gives no default display. The
     * caller then falls back to unspecified orientation.
     */
    private Point getScreenSize() {
        if (null == activity) {
            return null;
        }

        final Display display = activity.getWindowManager().getDefaultDisplay();

        if (null == display) {
            return null;
        }

        final Point screenSize = new Point();
        display.getSize(screenSize);

        return screenSize;
    }

    /**
     * Uses the title only when the VAST ad node has exactly one AdTitle value. A missing list, no
     * values or several values all give "".
     */
    private String getAdTitle() {
        final List<String> titles = vastData.getElementValues(vastData.getAdNode(), "AdTitle");

        if (titles != null && titles.size() == 1) {
            return titles.get(0);
        }

        return "";
    }

    /**
     * Build order builds an id chain. The orientation button gets an id first, the mute button or
     * sidebar is placed left of it under a second id, the progress bar is placed left of that
     * element, and the prompt label above the progress bar.
     */
    protected void setupControls() {
        // Taps are ignored while the activity is paused. Otherwise the button toggles playback and
        // stores the result as the entry's closed flag, which onResume reads to decide whether to
        // resume.
        playButton.initView(new View.OnClickListener() {
            public void onClick(final View v) {
                if (paused) {
                    return;
                }

                if (playButton.getIsPlaying()) {
                    pausePlayback(true);

                    if (null != viewData) {
                        viewData.setClosed(true);
                    }
                } else {
                    resumePlayback(true);

                    if (null != viewData) {
                        viewData.setClosed(false);
                    }
                }

                scheduleHideControls();
            }
        });

        playButton.applyLayout();
        controlsLayout.addView(playButton);

        // Shared by both end-of-video panels. replay itself reports onRewind, and this callback
        // also hides the overlay and reports onReplay.
        final View.OnClickListener replayActionCallback = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                replay();

                controlsLayout.setVisibility(View.GONE);

                if (null != adEventListener) {
                    adEventListener.onReplay();
                }
            }
        };

        this.portraitControl.initView(replayActionCallback, controlsClickListener, adLabel,
                                                                        this.viewData.getCallback());
        this.landscapeControl.initView(replayActionCallback, controlsClickListener, adLabel);

        this.portraitControl.applyLayout();
        this.landscapeControl.applyLayout();

        this.portraitControl.setVisibility(View.VISIBLE);
        this.landscapeControl.setVisibility(View.GONE);

        controlsLayout.addView(this.portraitControl);
        controlsLayout.addView(this.landscapeControl);

        // Requests sensor landscape from portrait (tracked as onExpand) and sensor portrait from
        // landscape (tracked as onCollapse). Other orientation values change nothing but still
        // schedule the hide. applyOrientationLock later releases the lock.
        orientationButton.initView(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (null == activity) {
                    return;
                }

                if (activity.isFinishing()) {
                    return;
                }

                final int orientation = activity.getResources().getConfiguration().orientation;

                switch (orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        activity.setRequestedOrientation(
                                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                        if (null != adEventListener) {
                            adEventListener.onExpand();
                        }

                        break;

                    case Configuration.ORIENTATION_LANDSCAPE:
                        activity.setRequestedOrientation(
                                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                        if (null != adEventListener) {
                            adEventListener.onCollapse();
                        }

                        break;
                }

                scheduleHideControls();
            }
        });

        orientationButton.applyLayout();
        final int orientationButtonId = ViewUtils.nextId();
        orientationButton.setId(orientationButtonId);
        controlsLayout.addView(orientationButton);

        // Reserved before the branch so that whichever element gets created, mute button or
        // sidebar, carries the id the progress bar anchors to.
        final int secondUiElementId = ViewUtils.nextId();

        if (usesNewControls()) {
            sidebarControl.setupWithAnchor(orientationButtonId);
            sidebarControl.layoutLeftOfAnchor();
            sidebarControl.setId(secondUiElementId);
            controlsLayout.addView(sidebarControl);
        } else {
            // Toggles the player and the global VideoAdManager flag together: muting sets it true
            // and unmuting sets it false. Both calls count as user-initiated, so the tracker and
            // event 3 or 4 fire when the state changes.
            final View.OnClickListener muteListener = new View.OnClickListener() {
                public void onClick(final View v) {
                    if (muteButton.getIsMute()) {
                        unmute(true);
                        VideoAdManager.setEnabled(false);
                    } else {
                        mute(true);
                        VideoAdManager.setEnabled(true);
                    }

                    reportAudioStatus(VideoAdManager.isEnabled());
                }
            };

            muteButton.setupWithAnchor(orientationButtonId, muteListener);

            if (this.isInMultiWindowMode()) {
                muteButton.layoutBottomRight();
            } else {
                muteButton.layoutLeftOfAnchor();
            }

            muteButton.setId(secondUiElementId);
            controlsLayout.addView(muteButton);
        }

        // Needs secondUiElementId to belong to a view already placed in controlsLayout.
        // RelativeLayout resolves the left-of rule through that id.
        progressView.attachLeftOf(secondUiElementId);
        final int progressViewId = ViewUtils.nextId();
        progressView.setId(progressViewId);
        controlsLayout.addView(progressView);

        if (usesNewControls()) {
            extraControl.setupLabel(progressViewId);
            extraControl.layoutAboveAnchorRight();
            controlsLayout.addView(extraControl);
        }

        // Finishing runs onPause with isFinishing true, which does the tracker and viewability
        // cleanup there.
        closeButton.setup(new View.OnClickListener() {
            public void onClick(final View v) {
                if (null == activity) {
                    return;
                }

                if (activity.isFinishing()) {
                    return;
                }

                activity.finish();
            }
        });

        closeButton.applyLayout();
        controlsLayout.addView(closeButton);
    }

    /**
     * Runs from onCreate after the thumbnail container is added. The overlay is filled here but
     * attached to rootLayout only after its click listener is set.
     */
    protected void setupControlLayout() {
        controlsLayout = new RelativeLayout(activity);
        controlsLayout.setId(0);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                );
        controlsLayout.setLayoutParams(params);

        createControls();
        setupControls();
    }

    /**
     * Called only when onResume rebuilds a player after a long background stay. It builds an
     * ExoVideoPlayer for the entry's content type.
     */
    protected VideoPlayer createPlayer() throws IllegalArgumentException {
        return new ExoVideoPlayer(context, viewData.getContentType());
    }

    /**
     * playing is captured before the pause so it reflects the state beforehand. The pause reaches
     * the player only while the texture is available. The overlay and button always switch to the
     * paused look, and the progress and retry tasks stop. Event 1 and onPause fire only if the
     * video was playing and shouldTrack is true.
     */
    protected void pausePlayback(final boolean shouldTrack) {
        if (null == player) {
            return;
        }

        final boolean playing = player.isPlaying();

        if (null != textureView && textureView.isAvailable()) {
            player.pause();
        }

        if (null != this.playButton) {
            this.playButton.setIsPlaying(false);
        }

        if (null != controlsLayout) {
            controlsLayout.setVisibility(View.VISIBLE);
        }

        cancelScheduledTasks();

        if (playing && shouldTrack) {
            reportEvent(1);

            if (null != adEventListener) {
                adEventListener.onPause();
            }
        }
    }

    /**
     * startedPlaying is computed before start(), so event 2 and onResume fire only for a real
     * transition from not playing. If the texture is not available the player is left alone, but
     * the button, the panels and the progress task still switch to the playing state.
     */
    protected void resumePlayback(final boolean progressUpdate) {
        if (null != player) {
            if (null != textureView && textureView.isAvailable()) {
                final boolean startedPlaying = !player.isPlaying();
                player.start();

                if (startedPlaying && progressUpdate) {
                    reportEvent(2);

                    if (null != adEventListener) {
                        adEventListener.onResume();
                    }
                }
            }
        }

        if (null != this.playButton) {
            this.playButton.setIsPlaying(true);
        }

        // Panel visibility is settled on the main thread. Every panel is hidden first, then one is
        // shown: panelLarge in multi-window (either orientation), panelSmall in full-screen
        // landscape, and overlayView in compact portrait when showOverlayFlag is set. The
        // thumbnail is hidden.
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (null != portraitControl) {
                    portraitControl.setVisibility(View.GONE);
                }

                if (null != landscapeControl) {
                    landscapeControl.setVisibility(View.GONE);
                }

                if (null != playButton) {
                    playButton.setVisibility(View.VISIBLE);
                }

                if (null != panelSmall) {
                    panelSmall.setVisibility(View.GONE);
                }

                if (null != overlayView) {
                    overlayView.setVisibility(View.GONE);
                }

                if (null != panelLarge) {
                    panelLarge.setVisibility(View.GONE);
                }

                if (activity.getResources().getConfiguration().orientation ==
                                                                Configuration.ORIENTATION_PORTRAIT) {
                    if (VideoAdPresenter.this.isInMultiWindowMode()) {
                        if (null != panelLarge) {
                            panelLarge.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (VideoAdPresenter.this.isCompactLayout()) {
                            if (showOverlayFlag && null != overlayView) {
                                overlayView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    if (VideoAdPresenter.this.isInMultiWindowMode()) {
                        if (null != panelLarge) {
                            panelLarge.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (null != panelSmall) {
                            panelSmall.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (null != thumbnailView) {
                    thumbnailView.setVisibility(View.GONE);
                }
            }
        });

        scheduleProgressUpdates();
    }

    /**
     * shouldNotify records whether the player was unmuted before the call. The button always shows
     * muted, but the tracker and event 3 fire only when the state changed, the call is
     * user-initiated and a tracker exists. Example: mute(true) on an already muted player only
     * updates the button.
     */
    protected void mute(final boolean userInitiated) {
        if (null == player) {
            return;
        }

        final boolean shouldNotify = !player.isMuted();

        player.mute();

        if (null != muteButton) {
            muteButton.setIsMute(true);
        }

        if (shouldNotify) {
            if (null != this.adEventListener && userInitiated) {
                this.adEventListener.onMute();
                this.reportEvent(3);
            }
        }
    }

    /**
     * Mirror of mute: the tracker's onUnmute and event 4 fire only when the player was muted
     * before, the call is user-initiated and a tracker exists.
     */
    protected void unmute(final boolean userInitiated) {
        if (null == player) {
            return;
        }

        final boolean shouldNotify = player.isMuted();

        player.unmute();

        if (null != muteButton) {
            muteButton.setIsMute(false);
        }

        if (shouldNotify) {
            if (null != adEventListener && userInitiated) {
                adEventListener.onUnmute();
                this.reportEvent(4);
            }
        }
    }

    /**
     * Returns early unless music is playing at a non-zero media volume. A granted request is
     * passed straight back to abandonAudioFocus. On O and later the built request object is reused
     * for that; earlier releases use the shared listener.
     */
    protected void requestAudioFocus() {
        if (null == this.audioManager) {
            this.audioManager = ((AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE));
        }

        if (!this.audioManager.isMusicActive() ||
                0 == this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
            return;
        }

        final int result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
            attributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            final AudioAttributes playbackAttributes = attributesBuilder.build();
            final AudioFocusRequest.Builder requestBuilder = new AudioFocusRequest.Builder(
                                AudioManager.AUDIOFOCUS_GAIN);
            requestBuilder.setAudioAttributes(playbackAttributes);
            final AudioFocusRequest request = requestBuilder.build();
            result = this.audioManager.requestAudioFocus(request);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.abandonAudioFocus(request);
            }
        } else {
            result = this.audioManager.requestAudioFocus(
                                audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.abandonAudioFocus(null);
            }
        }
    }

    /**
     * Returns false without touching the tracker when data, context, managementId, viewData or the
     * player is missing. Otherwise the previous session ends before initEventListener picks or
     * creates the tracker.
     */
    protected boolean startPlayback(final VastData data) {
        if (data == null) {
            return false;
        }

        if (context == null || TextUtils.isEmpty(managementId) || viewData == null || player == null) {
            return false;
        }

        endSession();
        initEventListener(data);

        // The session task reads buffered percentage, position and duration on each run. It does
        // nothing once the tracker is null or the player reports state -1, and a
        // NullPointerException from those getters ends on the error screen with code 1200.
        adEventListener.startSession(new BackgroundTaskScheduler.Task() {
            @Override
            public void run() {
                if (adEventListener == null) {
                    return;
                }

                if (player == null || player.getState() == -1) {
                    return;
                }

                try {
                    adEventListener.onTimeUpdate(player.getBufferedPercentage(), player.getPosition(), player.getDuration());
                } catch (NullPointerException e) {
                    final AdInfo error = buildError(1200,
                                        "Failed get Percentage Information.");
                    AdLog.errorWithTag(TAG, error.toString());
                    showError(error);
                }
            }
        });

        return true;
    }

    protected void endSession() {
        if (adEventListener != null) {
            adEventListener.endSession();
        }
    }

    /**
     * A tracker stored on the entry is reused, so a second presenter for the same ad keeps its
     * state. A position above 0 is pushed to it, and a player in state 1 marks the tracker muted.
     */
    protected void initEventListener(final VastData data) {
        if (viewData.getCompanion() == null) {
            adEventListener = createEventListener(data);
            viewData.setCompanion(adEventListener);
        } else {
            adEventListener = viewData.getCompanion();
        }

        if (player.getPosition() > 0) {
            try {
                adEventListener.updatePosition(player.getBufferedPercentage(), player.getPosition());
            } catch (NullPointerException e) {
                final AdInfo error = buildError(1200,
                                    "Failed get Percentage Information.");
                AdLog.errorWithTag(TAG, error.toString());
                showError(error);
            }
        }

        if (player.getState() == 1) {
            adEventListener.setMuted(true);
        }
    }

    protected VideoAdTracker createEventListener(final VastData data) {
        throw null;
    }

    /**
     * Stops both the repeating progress task and any pending retry. pausePlayback, finishing
     * pauses and showError all rely on this.
     */
    protected void cancelScheduledTasks() {
        BackgroundTaskScheduler.stopTask(DEFAULT_KEY);
        BackgroundTaskScheduler.stopTask(SCHEDULER_ID_RETRY);
    }

    /**
     * Returns at once if progress updates are already running. While the player is missing or
     * reports a negative duration, it reschedules itself through the retry key with delay 100.
     * Once a duration is known it starts the repeating task and drops the retry.
     */
    protected void scheduleProgressUpdates() {
        if (BackgroundTaskScheduler.isRunning(DEFAULT_KEY)) {
            return;
        }

        if (BackgroundTaskScheduler.isRunning(SCHEDULER_ID_RETRY)) {
            BackgroundTaskScheduler.stopTask(SCHEDULER_ID_RETRY);
        }

        if ((null == player) || (player.getDuration() < 0)) {
            BackgroundTaskScheduler.schedule(SCHEDULER_ID_RETRY,
                new BackgroundTaskScheduler.Task() {
                  @Override
                  public void run() {
                      VideoAdPresenter.this.scheduleProgressUpdates();
                  }
                }, 100);

            return;
        }

        // Delay is the duration in whole seconds, capped at 1000. Example: a 15,000 ms video gives
        // 15, a 2,000,000 ms video gives 2000, which is capped to 1000, and a 600 ms video gives
        // 0.
        final int duration = player.getDuration() / 1000;
        final int delay = (duration > 1000) ? 1000 : duration;

        BackgroundTaskScheduler.scheduleRepeating(DEFAULT_KEY,
            new BackgroundTaskScheduler.Task() {
                @Override
                public void run() {
                    ThreadUtils.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            VideoAdPresenter.this.updateProgress();
                        }
                    });
                }
            }, delay);

        BackgroundTaskScheduler.stopTask(SCHEDULER_ID_RETRY);
    }

    /**
     * Posted to the main thread because scheduler tasks, state callbacks and frame updates all
     * call it, not only UI code.
     */
    protected void showLoading() {
        if (loadingView == null) {
            return;
        }

        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    protected void hideLoading() {
        if (loadingView == null) {
            return;
        }

        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The listener is detached during the seek to 0 and the restart, then restored.
     * resumePlayback(true) reports event 2 if the player was not playing, and the overlay is
     * hidden afterwards so the replay starts without controls.
     */
    protected void replay() {
        if (null == player) {
            return;
        }

        player.setListener(null);
        player.seekTo(0);
        resumePlayback(true);
        player.setListener(this.activity);

        if (null != adEventListener) {
            adEventListener.onRewind();
        }

        if (null != controlsLayout) {
            controlsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Compact means the non-autoplay control set or a square video. It decides whether overlayView
     * may show in portrait.
     */
    protected boolean isCompactLayout() {
        return this.usesNewControls() || this.isSquareVideo();
    }

    /**
     * Code 0 with an empty message is used for failures found before adId has been read.
     */
    protected void showDefaultError() {
        this.showError(this.buildError(0, ""));
    }

    /**
     * Disabling the entry makes every later onResume fail with code 1210. The player stops, all
     * tasks and the tracker session end, and the root is emptied and rebuilt with a full-size
     * panel holding the close button and a notice. The report goes out last and only when data is
     * non-null.
     */
    protected void showError(final AdInfo data) {
        if (this.viewData != null) {
            this.viewData.setEnabled(false);

            final Ad2 adData = this.viewData.getLoader();

            if (null != adData && null != adData.getOmSession()) {
                final String error = "Fail to play the video.";
                HtmlBuilder.reportSessionError(adData.getOmSession(), error);
                AdLog.debug("Viewable Controller videoError called.");
            }
        }

        if (this.player != null) {
            this.player.stop();
        }

        this.cancelScheduledTasks();
        this.endSession();
        final ImageCaptionView noticeLayout = new ImageCaptionView(this.activity);
        noticeLayout.setupViews(1);
        noticeLayout.centerLayout();

        if (null == this.rootLayout) {
            this.rootLayout = new RelativeLayout(this.context);
            this.rootLayout.setBackgroundColor(Color.BLACK);
        } else {
            this.rootLayout.removeAllViews();
        }

        // A fresh close button is made when controls were never built, for example after an early
        // failure in onCreate. It is built with the application context.
        if (null == this.closeButton) {
            this.closeButton = new CloseButton(this.context);
            this.closeButton.setup(new View.OnClickListener() {
                public void onClick(final View v) {
                    if (activity == null) {
                        return;
                    }

                    if (activity.isFinishing()) {
                        return;
                    }

                    activity.finish();
                }
            });

            this.closeButton.applyLayout();
        } else {
            // An existing close button still sits inside the old controls overlay. A view can have
            // only one parent, so it is removed before being added to the new panel.
            final ViewParent parent = this.closeButton.getParent();

            if (null != parent && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.closeButton);
            }
        }

        final RelativeLayout closePanel = new RelativeLayout(this.context);
        closePanel.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        closePanel.addView(this.closeButton);
        closePanel.addView(noticeLayout);
        this.rootLayout.addView(closePanel);
        this.activity.setContentView(this.rootLayout);

        if (null != data) {
            this.reportError(data);
        }
    }

    /**
     * adLabel comes from the VAST call-to-action, falling back to text from the app's resources
     * when that is empty. A description already on the entry is kept; only an empty one is filled
     * from VAST.
     */
    protected boolean loadVastData() {
        if (vastData == null) {
            final AdInfo error = buildError(1206,
                                "VastData is null.");
            AdLog.debugWithTag(TAG, error.toString());

            return false;
        }

        adLabel = VastUtils.getCallToAction(vastData);

        if (TextUtils.isEmpty(adLabel)) {
            final Resources appRes = activity.getResources();
            final CharSequence txt = appRes.getText(R.string.k);
            adLabel = txt.toString();
        }

        if (TextUtils.isEmpty(viewData.getDescription())) {
            final String description = VastUtils.getDescription(vastData);
            viewData.setDescription(description);
        }

        adTitle = getAdTitle();

        return true;
    }

    /**
     * The spinner is shown before binding, and the thumbnail's onChanged callback hides it once
     * the bind reports a status.
     */
    protected void setupThumbnailView() {
        if (null == this.thumbnailView) {
            return;
        }

        if (null == this.viewData) {
            return;
        }

        this.showLoading();
        this.thumbnailView.bind(this.viewData);
    }

    /**
     * Uses adId and keyName as they stand at call time, so errors raised before those fields are
     * read carry "" or null.
     */
    protected AdInfo buildError(final int code, final String message) {
        return new AdInfo(adId, keyName, code, message);
    }

    /**
     * Runs hideControls on the main thread after HIDE_CONTROLS_DELAY_MS. hideControls checks
     * again, so a pause or the end of the video in the meantime keeps the overlay visible.
     */
    protected void scheduleHideControls() {
        controlsVisibilityPending = true;

        BackgroundTaskScheduler.schedule(schedulerKey, new BackgroundTaskScheduler.Task() {
            public void run() {
                ThreadUtils.postOnMain(new Runnable() {
                    public void run() {
                        hideControls();
                        controlsVisibilityPending = false;
                    }
                });
            }
        }, HIDE_CONTROLS_DELAY_MS);
    }

    /**
     * Only fades controls that are visible while the video is playing and not ended. The 200 ms
     * fade cancels itself if the video has ended by the time it starts, and the overlay is set to
     * GONE at the end unless the video ended meanwhile.
     */
    protected void hideControls() {
        final ViewGroup controls = controlsLayout;

        if (controls == null || controls.getVisibility() == View.GONE || player == null ||
                                                player.isEnded() || !player.isPlaying()) {
            return;
        }

        controls.clearAnimation();
        Animation animation = new AlphaAnimation(1.0f, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                if (player == null) {
                    return;
                }

                if (player.isEnded()) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                if (controlsLayout == null) {
                    return;
                }

                if (player == null || player.isEnded()) {
                    return;
                }

                controlsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {}
        });

        controls.setAnimation(animation);
    }

    /**
     * Skips everything while finishing. Refreshes the cached top offset, then on focus loss pauses
     * a playing video, or for an ended one pauses again 100 later on a Handler bound to this
     * thread. In both cases the entry is marked closed and the controls are shown.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        if (player == null) {
            return;
        }

        if (activity != null && activity.isFinishing()) {
            return;
        }

        updateWindowInsets();

        if (!hasFocus) {
            if (player.isPlaying()) {
                pausePlayback(true);
            } else if (player.isEnded()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pausePlayback(true);
                    }
                }, 100);
            }

            if (viewData != null) {
                viewData.setClosed(true);
            }

            if (controlsLayout != null) {
                controlsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // On focus gain it requests audio focus. On one device model running release 5.0 or
            // 5.0.1 it also redraws the root layout.
            requestAudioFocus();

            if ("Nexus 5".equals(Build.MODEL)) {
                final String version = Build.VERSION.RELEASE;

                if ("5.0".equals(version) || "5.0.1".equals(version)) {
                    if (rootLayout != null) {
                        rootLayout.postInvalidate();
                    }
                }
            }
        }
    }

    /**
     * Returning false leaves every key to the activity's default handling.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int state) {
        // States 0 and 2 show the spinner, and state 3 hides it and refreshes the progress bar.
        // Every state, including ones not listed, is forwarded to the tracker after the switch.
        switch (state) {
            case 0:
            case 2: {
                this.showLoading();

                break;
            }
            case 3: {
                this.hideLoading();
                updateProgress();

                break;
            }
            case 4: {
                // The pause runs with the listener detached so no callback it triggers reaches the
                // activity. Then the end-of-video panels appear and event 7 is reported.
                if (player != null && activity != null) {
                    player.setListener(null);
                    player.pause();
                    player.setListener(activity);
                }

                this.showCompletedState();
                reportEvent(7);


                break;
            }
        }

        if (adEventListener != null) {
            adEventListener.onPlayerStateChange(state);
        }
    }

    /**
     * Picks the replay panel for the current orientation: landscape gets landscapeControl, and any
     * other orientation gets portraitControl. The thumbnail and the overlay come back, and the
     * play button and call-to-action panels are hidden.
     */
    protected void showCompletedState() {
        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity.getResources().getConfiguration().orientation ==
                                                            Configuration.ORIENTATION_LANDSCAPE) {
                    if (portraitControl != null) {
                        portraitControl.setVisibility(View.GONE);
                    }

                    if (landscapeControl != null) {
                        landscapeControl.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (portraitControl != null) {
                        portraitControl.setVisibility(View.VISIBLE);
                    }

                    if (landscapeControl != null) {
                        landscapeControl.setVisibility(View.GONE);
                    }
                }

                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }

                if (panelSmall != null) {
                    panelSmall.setVisibility(View.GONE);
                }

                if (panelLarge != null) {
                    panelLarge.setVisibility(View.GONE);
                }

                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }

                if (thumbnailView != null) {
                    thumbnailView.setVisibility(View.VISIBLE);
                }

                if (controlsLayout != null) {
                    controlsLayout.setVisibility(View.VISIBLE);
                }

                hideLoading();
            }
        });
    }

    /**
     * The ended flag passed on is player state 4, the same state that onPlayerStateChanged treats
     * as completion.
     */
    protected void updateProgress() {
        if (player == null || progressView == null) {
            return;
        }

        final long playbackPosition = player.getPosition();
        final long playbackDuration = player.getDuration();
        final boolean ended = player.getState() == 4;

        progressView.updateProgress(playbackPosition, playbackDuration, ended);
    }

    /**
     * Example: locked sensor landscape with a reading of 90 releases the lock to unspecified,
     * while a reading of 30 keeps it. Locked sensor portrait keeps the lock for 20-160 and 200-340
     * and releases it near 0 or 180. Other requested orientations are released at once.
     */
    protected void applyOrientationLock(final int orientation) {
        final int activityOrientation = activity.getRequestedOrientation();

        if (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED == activityOrientation) {
            return;
        }

        if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT == activityOrientation) {
            if ((orientation >= 200 && orientation <= 340) ||
                    (orientation >= 20 && orientation <= 160)) {
                return;
            }
        } else if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == activityOrientation) {
            if (orientation <= 70 || orientation >= 290) {
                return;
            }
        }

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Orientation type and visibilities update at once. The texture view is re-attached in a
     * posted task, after the new configuration has been applied.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (null != activity && activity.isFinishing()) {
            return;
        }

        this.applyFullscreenOrientation();
        this.updateLayoutForConfiguration(newConfig);

        ThreadUtils.postOnMain(new Runnable() {
            @Override
            public void run() {
                if (null != activity && activity.isFinishing()) {
                    return;
                }

                setupTextureView();
            }
        });
    }

    /**
     * Portrait clears the full-screen window flag; any other orientation adds it. In each case an
     * ended video gets that orientation's replay panel, and otherwise the call-to-action panel and
     * play button are chosen as in resumePlayback. The close button shows only in portrait or
     * multi-window, and multi-window always clears the full-screen flag again at the end.
     */
    protected void updateLayoutForConfiguration(final Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (activity.getWindow() != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (player != null && player.isEnded()) {
                if (panelSmall != null) {
                    panelSmall.setVisibility(View.GONE);
                }

                if (panelLarge != null) {
                    panelLarge.setVisibility(View.GONE);
                }

                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }

                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }

                if (portraitControl != null) {
                    portraitControl.setVisibility(View.VISIBLE);
                }

                if (landscapeControl != null) {
                    landscapeControl.setVisibility(View.GONE);
                }

                if (controlsLayout != null) {
                    controlsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (panelSmall != null) {
                    panelSmall.setVisibility(View.GONE);
                }

                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }

                if (panelLarge != null) {
                    panelLarge.setVisibility(View.GONE);
                }

                if (this.isInMultiWindowMode()) {
                    if (null != panelLarge) {
                        panelLarge.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (this.isCompactLayout()) {
                        if (showOverlayFlag && null != overlayView) {
                            overlayView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (playButton != null) {
                    playButton.setVisibility(View.VISIBLE);
                }

                if (portraitControl != null) {
                    portraitControl.setVisibility(View.GONE);
                }

                if (landscapeControl != null) {
                    landscapeControl.setVisibility(View.GONE);
                }
            }

            // In portrait, adOverlay and bannerView show only outside multi-window and while
            // showOverlayFlag is unset. In other orientations both are always hidden.
            if (adOverlay != null) {
                if (this.isInMultiWindowMode() || showOverlayFlag) {
                    adOverlay.setVisibility(View.GONE);
                } else {
                    adOverlay.setVisibility(View.VISIBLE);
                }
            }

            if (bannerView != null) {
                if (this.isInMultiWindowMode() || showOverlayFlag) {
                    bannerView.setVisibility(View.GONE);
                } else {
                    bannerView.setVisibility(View.VISIBLE);
                }
            }

            if (orientationButton != null) {
                if (this.isInMultiWindowMode()) {
                    orientationButton.setVisibility(View.GONE);
                } else {
                    orientationButton.setVisibility(View.VISIBLE);
                    orientationButton.showPlayImage();
                }
            }

            if (muteButton != null) {
                muteButton.setVisibility(View.VISIBLE);
            }

            if (sidebarControl != null) {
                if (this.isInMultiWindowMode()) {
                    sidebarControl.setVisibility(View.GONE);
                } else {
                    sidebarControl.setVisibility(View.VISIBLE);
                }
            }

            if (extraControl != null) {
                if (this.isInMultiWindowMode()) {
                    extraControl.setVisibility(View.GONE);
                } else {
                    extraControl.setVisibility(View.VISIBLE);
                }
            }

            // The entry's completed and skipped flags follow the orientation last laid out:
            // portrait sets true/false, other orientations false/true, and a finishing onPause
            // clears both.
            if (viewData != null) {
                viewData.setCompleted(true);
                viewData.setSkipped(false);
            }
        } else {
            if (activity.getWindow() != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (player != null && player.isEnded()) {
                if (panelSmall != null) {
                    panelSmall.setVisibility(View.GONE);
                }

                if (panelLarge != null) {
                    panelLarge.setVisibility(View.GONE);
                }

                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }

                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }

                if (portraitControl != null) {
                    portraitControl.setVisibility(View.GONE);
                }

                if (landscapeControl != null) {
                    landscapeControl.setVisibility(View.VISIBLE);
                }

                if (controlsLayout != null) {
                    controlsLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (panelSmall != null) {
                    panelSmall.setVisibility(View.GONE);
                }

                if (panelLarge != null) {
                    panelLarge.setVisibility(View.GONE);
                }

                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }

                if (this.isInMultiWindowMode()) {
                    if (null != panelLarge) {
                        panelLarge.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (null != panelSmall) {
                        panelSmall.setVisibility(View.VISIBLE);
                    }
                }

                if (playButton != null) {
                    playButton.setVisibility(View.VISIBLE);
                }

                if (portraitControl != null) {
                    portraitControl.setVisibility(View.GONE);
                }

                if (landscapeControl != null) {
                    landscapeControl.setVisibility(View.GONE);
                }
            }

            if (orientationButton != null) {
                if (this.isInMultiWindowMode()) {
                    orientationButton.setVisibility(View.GONE);
                } else {
                    orientationButton.setVisibility(View.VISIBLE);
                    orientationButton.showPauseImage();
                }
            }

            if (muteButton != null) {
                muteButton.setVisibility(View.VISIBLE);
            }

            if (sidebarControl != null) {
                if (this.isInMultiWindowMode()) {
                    sidebarControl.setVisibility(View.GONE);
                } else {
                    sidebarControl.setVisibility(View.VISIBLE);
                }
            }

            if (viewData != null) {
                viewData.setCompleted(false);
                viewData.setSkipped(true);
            }

            if (adOverlay != null) {
                adOverlay.setVisibility(View.GONE);
            }

            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }

            if (this.extraControl != null) {
                this.extraControl.setVisibility(View.GONE);
            }
        }

        if (closeButton != null) {
            if (this.isInMultiWindowMode() ||
                            newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }

        // The thumbnail covers the video only after it has ended, which matches
        // showCompletedState.
        if (player != null && player.isEnded()) {
            if (thumbnailView != null) {
                thumbnailView.setVisibility(View.VISIBLE);
            }
        } else {
            if (thumbnailView != null) {
                thumbnailView.setVisibility(View.GONE);
            }
        }

        if (null != this.sidebarControl) {
            this.sidebarControl.updateLabelVisibility();
        }

        // Runs last, so multi-window overrides the full-screen flag that the landscape branch
        // added above.
        if (this.isInMultiWindowMode()) {
            if (activity.getWindow() != null) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Shared by both panels and the replay overlays. It sends click tracking, event 11 with the
     * landing URL and a viewability click, then schedules the overlay to hide.
     */
    protected View.OnClickListener controlsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (viewData == null) {
                return;
            }

            if (adEventListener != null) {
                adEventListener.onClickTracking();
            }

            reportEventWithMessage(11, landingUrl);
            OmSdkUtil.sendVideoClick(viewData.getLoader());

            scheduleHideControls();
        }
    };

    protected TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        }

        // Returning false tells TextureView not to release the SurfaceTexture itself when the view
        // is torn down. This matters because the texture view is moved between parents on every
        // resume and configuration change.
        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
            return false;
        }

        // Frame updates hide the spinner once frames flow, unless it is already gone or the player
        // is in state 0 or 2. onPlayerStateChanged shows the spinner for those same two states.
        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture surface) {
            if (VideoAdPresenter.this.frameCount < Long.MAX_VALUE) {
                ++VideoAdPresenter.this.frameCount;
            }

            if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                return;
            }

            if (player == null || player.getState() == 2 ||
                    player.getState() == 0) {
                return;
            }

            hideLoading();
        }
    };

    /**
     * When audio output is about to become noisy (for example, headphones unplugged) while both
     * the button and the player report playing, it pauses, marks the entry closed and shows the
     * controls. The scheduled hide then finds the player not playing and leaves the controls
     * visible.
     */
    protected BroadcastReceiver audioBecomingNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context c, final Intent i) {
            if (null == i || null == i.getAction()) {
                return;
            }

            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(i.getAction())) {
                final PlayPauseButton playButton = VideoAdPresenter.this.playButton;

                if (playButton != null && playButton.getIsPlaying()) {
                    final VideoPlayer player = VideoAdPresenter.this.player;

                    if (player != null && player.isPlaying()) {
                        VideoAdPresenter.this.pausePlayback(true);

                        if (VideoAdPresenter.this.viewData != null) {
                            VideoAdPresenter.this.viewData.setClosed(true);
                        }

                        if (VideoAdPresenter.this.controlsLayout != null) {
                            VideoAdPresenter.this.controlsLayout.setVisibility(View.VISIBLE);
                        }

                        VideoAdPresenter.this.scheduleHideControls();
                    }
                }
            }
        }
    };

        private static final String TAG = "YJVideoAdSDK";
        private static final String EXTRA_AD_ID = "AD_ID";
        private static final String EXTRA_KEYNAME = "KEY_NAME";
        private static final String EXTRA_MANAGEMENT_ID = "MANAGEMENT_ID";
        /**
         * Key of the task that polls every 100 until the player reports a duration, used only by
         * scheduleProgressUpdates and cancelScheduledTasks.
         */
        private static final String SCHEDULER_ID_RETRY = "ID_SCHEDULER_RETRY";
        /**
         * Delay handed to the scheduler before an auto-hide. Each tap, play toggle, orientation
         * toggle or panel click restarts this wait.
         */
        private static final int HIDE_CONTROLS_DELAY_MS = 3000;
}
