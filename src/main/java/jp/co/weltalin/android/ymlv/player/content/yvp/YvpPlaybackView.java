package jp.co.weltalin.android.ymlv.player.content.yvp;

import app.listener.EventListener2;

import callback.PlayerStateListener;

import controller.PlayerController;

import media.AudioFocusHelper;
import media.ThumbnailLoader;

import model.DetailedItem;
import model.ExtendedItem;
import model.Item;
import model.PlayerConfig;

import registry.PlayerManager;

import videoads.VideoAdManager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.videoads.util.VisibilityTracker;
import jp.co.weltalin.android.ymlv.R;
import jp.co.weltalin.android.ymlv.player.content.common.status.DefaultStatusManager;
import jp.co.weltalin.android.ymlv.player.content.common.status.StatusManager;
import jp.co.weltalin.android.yvp.error.YvpError;
import jp.co.weltalin.android.yvp.player.YvpPlayer;
import jp.co.weltalin.android.yvp.player.state.YvpAudioState;
import jp.co.weltalin.android.yvp.player.state.YvpPlayerState;
import jp.co.weltalin.android.yvp.player.state.YvpPlayerType;

/**
 * Playback view that drives a YvpPlayer, switching between the main control view and an error
 * layout. It mirrors player state into a StatusManager and forwards events to an EventListener2.
 */
@SuppressLint("ViewConstructor")
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class YvpPlaybackView extends PlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerLauncher.PlaybackListener, ThumbnailLoader.ThumbnailListener {

    @Nullable
    private EventListener2 playerViewListener;
    @Nullable
    private ControlView mainPlayerView;
    @Nullable
    private PlayerLayout errorPlayerView;
    @NonNull
    private PlayerConfig adRequest;
    @Nullable
    private BaseControlView controlView;
    @VisibleForTesting
    Bitmap thumbnail;
    @NonNull
    private YvpPlayerType playerType = YvpPlayerType.MAIN;
    @NonNull
    private StatusManager statusManager = new DefaultStatusManager();
    @Nullable
    private YvpPlayer player;
    private ScaleListener scaleListener = null;
    private UpdateListener updateListener = null;
    private String updatedScreenName = null;
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            updatePlayTime();
            // Reposts itself every 500 ms, so the loop runs until message 10 is removed; only
            // cancelProgressUpdate and scheduleProgressUpdate remove it.
            progressHandler.sendEmptyMessageDelayed(10, 500L);
        }
    };

    private boolean suppressCallback;

    private BroadcastReceiver audioNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                final DetailedItem detailedItem = getPlayerViewInfo();
                // On an audio-becoming-noisy broadcast, playback is paused only when the item is
                // not skippable.
                if (detailedItem != null && !detailedItem.skippable) {
                    pause();
                }
            }
        }
    };

    YvpPlaybackView(@NonNull Context context, @NonNull PlayerConfig adRequest) {
        super(context);
        setAddStatesFromChildren(true);
        // Controls start locked whenever the request carries a non-empty warning message.
        this.adRequest = adRequest;
        statusManager.setContentId(adRequest.contentId);
        statusManager.setControlsLocked(!TextUtils.isEmpty(adRequest.warningMessage));
    }

    /**
     * Releases resources held by the main player view.
     */
    private void releaseMainPlayerView() {
        if (mainPlayerView != null) {
            mainPlayerView.releaseViews();
        }
    }

    /**
     * Resets all player-related state and detaches active views.
     *
     * <p>This method removes all child views from the root layout,
     * releases resources associated with the main player view,
     * and clears internal references to views and player instances.</p>
     *
     * <p>Also unregisters the audio noisy receiver.</p>
     */
    private void resetViews() {
        // Views are detached before the main view's resources are released and its reference is
        // dropped.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        releaseMainPlayerView();
        mainPlayerView = null;
        controlView = null;

        if (errorPlayerView != null) {
            errorPlayerView.reset();
            errorPlayerView = null;
        }

        // The player is released and nulled here, so every null-guarded method becomes a no-op
        // until attachPlayers supplies a new one.
        if (player != null) {
            cancelProgressUpdate();
            player.release();
            player = null;
        }

        final Context context = getContext();
        unregisterNoisyReceiver(context);
    }

    /**
     * Sets the screen name of the player.
     *
     * <p>If the {@code player} is not yet initialized, the given screen name is stored
     * in {@code updatedScreenName}. This value is applied later when the player is attached.</p>
     *
     * <p>If the player is already initialized, the screen name is immediately passed to {@code player}.</p>
     *
     * @param screenName the screen name; may be {@code null}
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void setScreenName(@Nullable String screenName) {
        // Without a player, the name is stored; attachPlayers applies it once a player is
        // attached.
        if (player == null) {
            updatedScreenName = screenName;
            return;
        }
        player.setScreenName(screenName);
    }

    /**
     * Pauses the video unless this ad is the currently registered one.
     * A no-op if the player is not initialized.
     */
    @Override
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void pause() {
        if (player == null) return;

        // The pause is skipped when PlayerManager's current item builds the same key as this ad;
        // resumeVideo uses the same rule.
        if (isSameAd()) {
            return;
        }

        if (controlView != null) {
            controlView.hideControls(isPlaying());
        }

        player.pause();
    }

    /**
     * Updates the UI to reflect the current playback position.
     */
    @VisibleForTesting
    public void updatePlayTime() {
        // Nothing is updated while the status manager suspends position updates, even when the
        // update loop is still running.
        if (player == null || controlView == null || statusManager.isLooping()) return;

        final long playTime = player.getPlayTime();
        controlView.onPositionChanged(playTime);
    }

    /**
     * Loads and prepares the ad for playback.
     *
     * <p>Sets the status to buffering and initiates playback via the PlayerLauncher.</p>
     */
    @Override
    public void loadAd() {
        // Status is set to buffering and fullscreen cleared before launching; PlayerLauncher
        // reports back through onComplete or onError.
        statusManager.setPlayerStatus(StatusManager.PlayerStatus.BUFFERING);
        statusManager.setFullscreen(false);
        if (controlView != null) {
            controlView.showPreviousButton();
            controlView.hidePreviousButton();
        }
        new PlayerLauncher(getContext()).playWithCallback(adRequest, this);
    }

    /**
     * Toggles playback state based on the current player status.
     *
     * <p>
     * If the player has completed playback, this method triggers a replay to start the video from the beginning.
     * Otherwise, it starts playback.
     * </p>
     */
    @Override
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void togglePlayPause() {
        // An ended player is replayed from the start instead of being started, because play is
        // skipped for a completed status.
        if (isEnded()) {
            replay();
        } else {
            startPlayback();
        }
    }

    /**
     * Initializes and sets up the main player view for video playback.
     *
     * <p>
     * If the main player view is not yet initialized, this method returns early.
     * The method attaches the player, sets up click and seek bar listeners, attaches the status manager,
     * adds the view and loads its thumbnail.
     * </p>
     */
    @VisibleForTesting
    public void setUpMainPlayerView() {
        if (mainPlayerView == null) {
            return;
        }
        // The player is optional here; without one only the controls are set up.
        if (player != null) {
            mainPlayerView.addPlayerView(player.getView());
        }
        mainPlayerView.setClickListener(this);
        mainPlayerView.setSeekBarChangeListener(this);
        mainPlayerView.setStatusManager(statusManager);
        mainPlayerView.setDurationFromVideoData(adRequest.videoDuration);
        addView(mainPlayerView);
        controlView = mainPlayerView;
        // The thumbnail is loaded after controlView is assigned, so the bitmap or the forward
        // button reaches this control view.
        loadScreenThumbnail(adRequest.thumbnailUrl);
        // Update controls after layout change
        updateControls();
    }

    /**
     * Updates the state of player controls based on the status manager and the current playback state.
     */
    @VisibleForTesting
    public void updateControls() {
        if (controlView == null) return;
        // Live status takes precedence over the error code, and only codes 0 to 3 change a button;
        // any other code leaves the buttons as they are.
        if (statusManager.isLive()) {
            controlView.hideRewindButton();
        } else if (statusManager.getErrorCode() == 0) {
            controlView.hideNextButton();
        } else if (statusManager.getErrorCode() == 1) {
            controlView.showRewindButton();
        } else if (statusManager.getErrorCode() == 2) {
            controlView.hideScalingButton();
        } else if (statusManager.getErrorCode() == 3) {
            controlView.showNextButton();
        }

        // Buffering is checked before playing. Idle counts as true when there is no player, so
        // with no player the controls are hidden.
        if (isBuffering()) {
            controlView.hidePreviousButton();
        } else if (isPlaying()) {
            controlView.showControls(true);
        } else if (isIdle() || isStopped() || isEnded()) {
            controlView.hideControls(false);
        }
    }

    /**
     * Updates the state of the error view's controls based on the status manager.
     */
    @VisibleForTesting
    public void updateErrorControls() {
        if (errorPlayerView == null) return;
        final Context context = getContext();
        if (statusManager.isLive()) {
            errorPlayerView.customView.showNormalText(context);
        } else if (statusManager.getErrorCode() == 0) {
            errorPlayerView.customView.resetText(context);
        } else if (statusManager.getErrorCode() == 1) {
            errorPlayerView.customView.showAltText(context);
        } else if (statusManager.getErrorCode() == 2) {
            errorPlayerView.customView.hideText(context);
        } else if (statusManager.getErrorCode() == 3) {
            errorPlayerView.customView.restoreText(context);
        }
    }

    /**
     * Resets the player state back to the main player.
     * <p>
     * This method removes the current views, sets the player's type to
     * {@link YvpPlayerType#MAIN} and sets up the main player view.
     */
    @VisibleForTesting
    public void resetToMainPlayer() {
        playerType = YvpPlayerType.MAIN;
        // All children are removed before the main view is set up again, because
        // setUpMainPlayerView adds mainPlayerView once more.
        removeAllViews();
        releaseMainPlayerView();
        setUpMainPlayerView();
    }

    /**
     * Updates playback behavior based on the current visibility state of the player.
     *
     * <p>If the visible ratio reaches {@code physicalVisibilityRatio}, playback is started
     * (if stopped or not ready). If the visible ratio is at or below {@code pauseVisibilityRatio},
     * playback is paused (if playing or buffering).</p>
     *
     * @param physicalVisibilityRatio the visible ratio to start playback (0.0 - 1.0)
     * @param pauseVisibilityRatio the visible ratio to pause playback (0.0 - 1.0)
     * @param paddingTop top padding to adjust visibility range
     * @param paddingRight right padding to adjust visibility range
     * @param paddingBottom bottom padding to adjust visibility range
     * @param paddingLeft left padding to adjust visibility range
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void updateVisibilityState(float physicalVisibilityRatio,
                                      float pauseVisibilityRatio,
                                      int paddingTop,
                                      int paddingRight,
                                      int paddingBottom,
                                      int paddingLeft) {
        float visibleRatio = computeVisibleRatio(paddingTop, paddingRight, paddingBottom, paddingLeft);

        // The two thresholds form a band: a ratio between pauseVisibilityRatio and
        // physicalVisibilityRatio changes nothing. For example, with 0.5 and 0.2, a ratio of 0.3
        // leaves the current state alone. Float.compare orders NaN above every number, so a NaN
        // ratio takes this start branch.
        if (Float.compare(visibleRatio, physicalVisibilityRatio) >= 0) {
            statusManager.setMuted(true);
            // The mute flag is written before this check, so it changes even when auto-play is
            // suppressed.
            if (statusManager.isStoppedByFullScreen()) return;

            // A player that is not yet prepared is started as well as a stopped one; startPlayback
            // itself loads the ad when there is no player.
            if (isStopped() || !isReady()) {
                startPlayback();
            }
        } else if (Float.compare(visibleRatio, pauseVisibilityRatio) <= 0) {
            statusManager.setMuted(false);
            if (isPlaying() || isBuffering()) {
                pause();
            }
        }
    }

    /**
     * Calculates the visible ratio of the player's display area, taking into consideration
     * the padding values for each edge.
     *
     * @param top    The top padding for the player's visible area.
     * @param right  The right padding for the player's visible area.
     * @param bottom The bottom padding for the player's visible area.
     * @param left   The left padding for the player's visible area.
     * @return The visible ratio of the player on the screen.
     */
    @VisibleForTesting
    public float computeVisibleRatio(int top, int right, int bottom, int left) {
        // A new tracker is built on every call, keyed by PlayerManager.buildKey for this request.
        final VisibilityTracker visibilityTracker =
                new VisibilityTracker(PlayerManager.buildKey(adRequest), this);
        visibilityTracker.setPaddingTop(top);
        visibilityTracker.setPaddingLeft(left);
        visibilityTracker.setPaddingRight(right);
        visibilityTracker.setPaddingBottom(bottom);
        return visibilityTracker.getVisibleRatio();
    }

    /**
     * Checks if the playback has reached the end of the media.
     *
     * @return {@code true} if the player exists and its state is {@link YvpPlayerState#ENDED}; {@code false} otherwise
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isEnded() {
        if (player == null) return false;

        return player.getPlayerState() == YvpPlayerState.ENDED;
    }

    /**
     * Checks if the player is in the IDLE state.
     *
     * @return {@code true} if the player is in the IDLE state or {@code player} is {@code null}, otherwise {@code false}
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isIdle() {
        // Unlike the other state checks, this returns true when no player exists.
        if (player == null) return true;

        return player.getPlayerState() == YvpPlayerState.IDLE;
    }

    /**
     * Checks if the player is in a ready state.
     *
     * @return {@code true} if the player is ready, {@code false} if not or if the player is not initialized.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isReady() {
        if (player == null) return false;

        return player.isPrepared();
    }

    /**
     * Checks whether the currently registered item has the same key as this instance's ad.
     *
     * @return {@code true} if the keys are equal; {@code false} otherwise or if no item is registered.
     */
    @VisibleForTesting
    public boolean isSameAd() {
        Item pairedItem = PlayerManager.getCurrentPlayerViewInfo();
        if (pairedItem == null) return false;

        return TextUtils.equals(PlayerManager.buildKey(pairedItem), PlayerManager.buildKey(adRequest));
    }

    /**
     * Called when the player has been prepared.
     * <p>
     * Notifies the {@link #updateListener}, applies the mute setting and
     * starts or pauses playback depending on the listener's result.
     * </p>
     */
    @Override
    public void onComplete() {
        // With no update listener, replay is allowed. If the player is already playing and replay
        // is allowed, nothing is done.
        boolean replayable = updateListener == null || updateListener.onUpdate();
        // The global mute setting is applied only when live or when the error code is non-zero.
        if (statusManager.isLive() || statusManager.getErrorCode() != 0) {
            if (jp.co.weltalin.android.ymlv.PlayerManager.getInstance().muted) {
                mute();
            } else {
                unmute();
            }
        }
        if (!isPlaying() && replayable) {
            startPlayback();
        } else if (!replayable) {
            pause();
        }
    }

    /**
     * Checks whether the player is in the stopped state.
     *
     * @return {@code true} if the player's state is {@link YvpPlayerState#STOPPED}, {@code false} otherwise
     * or if {@code player} is {@code null}.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isStopped() {
        if (player == null) return false;

        return player.getPlayerState() == YvpPlayerState.STOPPED;
    }

    /**
     * Checks if the visible ratio is at or above a given threshold.
     *
     * @param threshold   The visible ratio threshold to check against.
     * @param paddingTop  The padding on the top edge of the view.
     * @param paddingRight  The padding on the right edge of the view.
     * @param paddingBottom The padding on the bottom edge of the view.
     * @param paddingLeft   The padding on the left edge of the view.
     * @return {@code true} if the visible ratio is greater than or equal to the threshold, {@code false} otherwise.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isVisibleAbove(float threshold,
                                  int paddingTop, int paddingRight, int paddingBottom, int paddingLeft) {
        final VisibilityTracker visibilityTracker =
                new VisibilityTracker(PlayerManager.buildKey(adRequest), this);
        visibilityTracker.setPaddingTop(paddingTop);
        visibilityTracker.setPaddingLeft(paddingLeft);
        visibilityTracker.setPaddingRight(paddingRight);
        visibilityTracker.setPaddingBottom(paddingBottom);
        // The ratio is computed with the same padding, and the test is inclusive, so a ratio equal
        // to the threshold passes.
        return Float.compare(computeVisibleRatio(paddingTop, paddingRight, paddingBottom, paddingLeft), threshold) >= 0;
    }

    /**
     * Called when an error occurs during ad playback.
     *
     * <p>
     * This method triggers the {@link #updateListener} callback and calls the {@code onResponse} method
     * of {@link #playerViewListener}, passing the player information and the error details.
     * </p>
     *
     * @param errorDetailedItem The {@link ExtendedItem} containing the details of the error.
     */
    @Override
    public void onError(@NonNull ExtendedItem errorDetailedItem) {
        // The listener's return value is ignored on error.
        if (updateListener != null) {
            updateListener.onUpdate();
        }

        if (playerViewListener != null) {
            playerViewListener.onResponse(getPlayerViewInfo(), errorDetailedItem);
        }
    }

    /**
     * Mutes the player and notifies the listener.
     *
     * <p>
     * If the player is not initialized (i.e., {@code player} is {@code null}), this method returns without any action.
     * </p>
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void mute() {
        if (player == null) return;

        if (controlView != null) {
            controlView.setBufferingVisible(true);
        }

        player.mute();
        if (playerViewListener != null) {
            playerViewListener.onPause(getPlayerViewInfo());
        }
    }

    /**
     * Returns the back button of the main player view, or {@code null} if not available.
     */
    @Override
    public View getBackButton() {
        return mainPlayerView != null ? mainPlayerView.getBackButton() : null;
    }

    /**
     * Returns the back button of the error player view, or {@code null} if not available.
     */
    @Override
    public View getErrorBackButton() {
        return errorPlayerView != null ? errorPlayerView.getBackButton() : null;
    }

    @Override
    public View getAdBackButton() {
        return null;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void onPlayerReady() {
    }

    /**
     * Retrieves detailed information about the player view.
     *
     * <p>
     * If the player is {@code null}, play time and duration are zero and the audio is reported as not muted.
     * Otherwise, the player's current play time, video duration and audio state are included.
     * </p>
     *
     * @return A {@link DetailedItem} containing the player's view information.
     */
    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public DetailedItem getPlayerViewInfo() {
        if (player == null) {
            // Without a player, play time and duration are 0 and the player's audio is reported as
            // not muted.
            return new DetailedItem(adRequest.code, adRequest.label, adRequest.value, 0, 0, false,
                    statusManager.isMuted(), statusManager.isLive(), isFullScreen(), adRequest.extraData);
        }
        // Play time and duration are long milliseconds narrowed to int. Audio muted is taken from
        // the player, while the separate muted flag comes from the status manager.
        return new DetailedItem(adRequest.code, adRequest.label, adRequest.value,
                (int) player.getPlayTime(), (int) player.getVideoDuration(), player.getAudioState() == YvpAudioState.MUTE,
                statusManager.isMuted(), statusManager.isLive(), isFullScreen(), adRequest.extraData);
    }

    /**
     * Returns the scaling button of the main player view, or {@code null} if not available.
     */
    @Override
    public View getScaleButton() {
        return mainPlayerView != null ? mainPlayerView.getScalingButton() : null;
    }

    /**
     * Always returns {@code null}.
     */
    @Override
    public View getAdScaleButton() {
        return null;
    }

    /**
     * Returns the back button of the main player view, or {@code null} if not available.
     */
    @Override
    public View getThumbnailBackButton() {
        return mainPlayerView != null ? mainPlayerView.getBackButton() : null;
    }

    /**
     * Re-adds the control view so that it is placed on top of the other child views.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void refreshControlView() {
        if (controlView != null) {
            // Removing and re-adding the view puts it last in the child order, so it draws above
            // the other children.
            removeView(controlView);
            addView(controlView);
        }
    }

    @Override
    public void onThumbnailLoaded(@Nullable Bitmap thumbnailBitmap) {
        // A null bitmap is treated like an empty URL and shows the forward button.
        if (thumbnailBitmap != null) {
            setThumbnail(thumbnailBitmap);
        } else if (controlView != null) {
            controlView.showForwardButton();
        }
    }

    /**
     * Resets the views and the player, and removes the player view listener.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void reset() {
        // Views and the player are reset before the listener is dropped, so the reset sends no
        // callbacks.
        resetViews();
        playerViewListener = null;
    }

    /**
     * Replays the current video from the beginning.
     */
    @VisibleForTesting
    public void replay() {
        if (player == null) return;

        if (controlView != null) {
            controlView.showPreviousButton();
            controlView.hidePreviousButton();
        }
        player.replay();
    }

    /**
     * Handles click events for various buttons and UI elements in the player view.
     * Based on the button or UI component clicked, different actions are triggered.
     *
     * @param view The clicked view.
     */
    @Override
    public void onClick(View view) {
        boolean isA0Button = view.getId() == R.id.a0;
        boolean isD0Button = view.getId() == R.id.d0;
        boolean isCloseButton = isA0Button || isD0Button || view.getId() == R.id.h0;
        if (isCloseButton) {
            if (playerViewListener != null) {
                playerViewListener.onClose(getPlayerViewInfo());
            }
        } else if (view.getId() == R.id.e0) {
            // Playback is started before the close callback is sent.
            startPlayback();

            if (playerViewListener != null) {
                playerViewListener.onClose(getPlayerViewInfo());
            }
        } else if (view.getId() == R.id.S) {
            if (controlView != null) {
                controlView.showControlsTemporarily();
            }
        } else if (view.getId() == R.id.D) {
            if (controlView != null) {
                controlView.scheduleHide(0);
            }
        } else if (view.getId() == R.id.Q) {
            final ToggleButton scaleButton = (ToggleButton) view;
            if (scaleButton.isChecked()) {
                if (playerViewListener != null) {
                    playerViewListener.onResume(getPlayerViewInfo());
                }
            } else {
                if (playerViewListener != null) {
                    playerViewListener.onShow(getPlayerViewInfo());
                }
            }

            if (controlView != null) {
                controlView.showControlsTemporarily();
            }

            if (scaleListener != null) {
                scaleListener.onClick(view);
            }
        } else if (view.getId() == R.id.K) {
            if (controlView != null) {
                controlView.showControlsTemporarily();
            }

            final ToggleButton button = (ToggleButton) view;
            if (button.isChecked()) {
                startPlayback();
            } else {
                pause();
            }
        } else if (view.getId() == R.id.M || view.getId() == R.id.f0) {
            togglePlayPause();
        } else if (view.getId() == R.id.W
                || view.getId() == R.id.F
                || view.getId() == R.id.G) {
            if (playerViewListener != null) {
                playerViewListener.onWarning(getPlayerViewInfo(), adRequest.warningMessage);
            }
        } else if (view.getId() == R.id.J) {
            final ToggleButton volumeButton = (ToggleButton) view;
            if (volumeButton.isChecked()) {
                // The global flag is written before mute or unmute, and VideoAdManager is then
                // enabled from that same flag.
                jp.co.weltalin.android.ymlv.PlayerManager.getInstance().muted = true;
                mute();
            } else {
                jp.co.weltalin.android.ymlv.PlayerManager.getInstance().muted = false;
                unmute();
            }

            if (controlView != null) {
                controlView.showControlsTemporarily();
            }

            VideoAdManager.setEnabled(jp.co.weltalin.android.ymlv.PlayerManager.getInstance().muted);
        } else if (view.getId() == R.id.O) {
            if (controlView == null) return;

            // A position of 0 returns early. Otherwise the position moves back by getRewindTime()
            // seconds and is clamped at 0. For example, 3000 ms with a 10 s step gives -7000 ms,
            // which becomes 0.
            int playTime = getPlayerViewInfo().width;
            if (playTime == 0) {
                return;
            }

            playTime -=
                    (int) TimeUnit.SECONDS.toMillis(controlView.getRewindTime());
            playTime = playTime >= 0 ? playTime : 0;
            seekTo(playTime);
            showControlsAfterSeek();
        } else if (view.getId() == R.id.I) {
            if (controlView == null) return;

            final DetailedItem playerViewInfo = getPlayerViewInfo();
            int playTime = playerViewInfo.width;
            // This also returns when both values are 0, which is what getPlayerViewInfo reports
            // without a player.
            if (playTime >= playerViewInfo.height) {
                return;
            }

            // The position is clamped to the duration. For example, 55000 ms plus a 10 s step with
            // a 60000 ms duration gives 60000 ms.
            playTime += (int) TimeUnit.SECONDS.toMillis(controlView.getRewindTime());
            playTime = playTime <= playerViewInfo.height ? playTime : playerViewInfo.height;
            seekTo(playTime);
            showControlsAfterSeek();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.R) {
            if (controlView != null) {
                if (fromUser) {
                    controlView.showControlsTemporarily();
                }
                // The displayed time follows every progress change. The controls are shown only
                // for changes made by the user.
                controlView.setPlayTime(seekBar.getProgress());
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.R) {
            // The looping flag is set for the duration of a drag on this seek bar and is cleared
            // in onStopTrackingTouch.
            statusManager.setLooping(true);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.R) {
            statusManager.setLooping(false);

            if (playerViewListener != null) {
                if (statusManager.isPlaying()) {
                    playerViewListener.onFinish(getPlayerViewInfo());
                }
            }

            // The replay runs before the seek, so a seek made after completion lands in the
            // restarted video. togglePlayPause checks the player's ENDED state, while this check
            // reads the status manager.
            if (statusManager.isCompleted()) {
                togglePlayPause();
            }
            // Seeks to the bar's final position only when the touch ends; while dragging, only the
            // displayed time follows the bar.
            seekTo(seekBar.getProgress());
        }
    }

    /**
     * Checks whether the player is in the buffering state.
     *
     * @return {@code true} if the player's state is {@link YvpPlayerState#BUFFERING}, {@code false} otherwise
     * or if {@code player} is {@code null}.
     */
    @Override
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isBuffering() {
        if (player == null) return false;

        return player.getPlayerState() == YvpPlayerState.BUFFERING;
    }

    /**
     * Loads the thumbnail for the given URL or sets it directly if already available.
     *
     * <ul>
     *   <li>If a thumbnail Bitmap is already available, it is displayed immediately.</li>
     *   <li>If the {@code url} is null or empty, the control view shows its forward button.</li>
     *   <li>Otherwise, the loading is delegated to the provided {@link ThumbnailLoader}.</li>
     * </ul>
     *
     * @param url             The URL of the thumbnail to be loaded. May be null or empty.
     * @param thumbnailLoader The {@link ThumbnailLoader} responsible for loading the thumbnail from the URL.
     */
    @VisibleForTesting
    public void loadThumbnail(String url, @NonNull ThumbnailLoader thumbnailLoader) {
        // A cached bitmap takes priority over the URL, so a loaded thumbnail is reused after the
        // views are rebuilt.
        if (thumbnail != null) {
            setThumbnail(thumbnail);
        } else if (TextUtils.isEmpty(url)) {
            if (controlView != null) controlView.showForwardButton();
        } else {
            thumbnailLoader.load(url);
        }
    }

    /**
     * Seeks to a specified time in the video.
     *
     * <p>
     * Updates the play time display and notifies the {@link #playerViewListener}.
     * If the player is not initialized, the method returns early without performing any action.
     * </p>
     *
     * @param time The time to seek to, in milliseconds.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void seekTo(int time) {
        if (player == null) return;

        player.seekTo(time);
        // The displayed time is refreshed right after the seek instead of waiting up to 500 ms for
        // the loop.
        updatePlayTime();
        if (playerViewListener != null) {
            playerViewListener.onAttach(getPlayerViewInfo());
        }
    }

    /**
     * Checks whether the player is currently in the playing state.
     *
     * @return {@code true} if the player's state is {@link YvpPlayerState#PLAYING}, {@code false} otherwise
     * or if {@code player} is {@code null}.
     */
    @Override
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isPlaying() {
        if (player == null) return false;

        return player.getPlayerState() == YvpPlayerState.PLAYING;
    }

    /**
     * Displays a newly created {@link PlayerLayout} as the error view.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void showErrorView() {
        setErrorPlayerView(PlayerLayout.create(getContext(), null));
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    public void setStatusManager(StatusManager statusManager) {
        this.statusManager = statusManager;
    }

    /**
     * Sets the error player view, resets the player views, and updates the player state to show an error.
     * <p>
     * This method resets all player views, sets the player's state to {@link StatusManager.PlayerStatus#ERROR},
     * attaches the provided {@link PlayerLayout}, and updates the error controls.
     *
     * @param playerLayout The {@link PlayerLayout} to be used for displaying the error view.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void setErrorPlayerView(@NonNull PlayerLayout playerLayout) {
        // This runs first, so the old player is released and every child is removed before the
        // error layout is added and ERROR is stored.
        resetViews();
        statusManager.setPlayerStatus(StatusManager.PlayerStatus.ERROR);
        errorPlayerView = playerLayout;
        errorPlayerView.customView.setActionListener(this);
        addView(errorPlayerView);

        updateErrorControls();
    }

    /**
     * Updates the visibility of the rewind and forward buttons when the session is live
     * or the error code is 1; does nothing otherwise.
     *
     * @param isVisible {@code true} to make the rewind and forward buttons visible; {@code false} to hide them.
     */
    public void setRewindForwardButtonVisibility(boolean isVisible) {
        // Same gate as showControlsAfterSeek: the change applies only when live or when the error
        // code is 1.
        if (!statusManager.isLive() && statusManager.getErrorCode() != 1) {
            return;
        }
        if (controlView != null) {
            controlView.setFullScreenState(getContext(), isVisible);
        }
    }

    /**
     * Sets the thumbnail for the video and passes it to the control view.
     *
     * @param bitmap The new bitmap image to be set as the thumbnail. Must not be null.
     */
    @VisibleForTesting
    public void setThumbnail(@NonNull Bitmap bitmap) {
        // The bitmap is kept even without a control view, so loadThumbnail can apply it later.
        this.thumbnail = bitmap;
        if (controlView != null) {
            controlView.setThumbnail(bitmap);
        }
    }

    /**
     * Stores the given state in the status manager and updates the subtitle visibility of the control view.
     *
     * @param isMuted the new state
     */
    @Override
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void setMuted(boolean isMuted) {
        // The value is stored as the seekable flag, and isFullScreen returns that flag, so this
        // setter also decides what isFullScreen reports.
        statusManager.setSeekable(isMuted);
        if (controlView != null) {
            controlView.setSubtitleVisible(isMuted);
        }
    }

    /**
     * Attaches the provided {@link ControlView} and {@link YvpPlayer}
     * to this playback view.
     *
     * <p>This method also resets any previously attached
     * {@link YvpPlayer} and its associated views, sets the internal player state
     * to {@link StatusManager.PlayerStatus#PAUSED}, and
     * registers a listener to the new {@code YvpPlayer} for receiving player state updates.</p>
     *
     * @param newControlView the new {@link ControlView} to attach
     * @param newPlayer the new {@link YvpPlayer} to attach
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void attachPlayers(@NonNull ControlView newControlView, @Nullable YvpPlayer newPlayer) {
        // The reset releases any earlier player and clears mainPlayerView, so the new control view
        // must be assigned after it.
        resetViews();
        // PAUSED lets startPlayback call loadAd later when no player was supplied and a control
        // view exists.
        statusManager.setPlayerStatus(StatusManager.PlayerStatus.PAUSED);
        mainPlayerView = newControlView;

        if (newPlayer != null) {
            player = newPlayer;
            player.setOnPlayerStateListener(getStateListener());

            // Applies a screen name that arrived before a player existed, then clears it so it is
            // not applied again.
            if (updatedScreenName != null) {
                setScreenName(updatedScreenName);
                updatedScreenName = null;
            }
        }
        resetToMainPlayer();
        final Context context = getContext();
        // Unregistering first keeps the receiver registered at most once. unregisterNoisyReceiver
        // ignores the error raised when it is not registered.
        unregisterNoisyReceiver(context);
        registerNoisyReceiver(context);
    }

    /**
     * Shows the controls temporarily after a seek operation if the stream is live or the error code is 1.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void showControlsAfterSeek() {
        // Fullscreen is set only when a control view exists.
        if (!statusManager.isLive() && statusManager.getErrorCode() != 1) {
            return;
        }
        if (controlView != null) {
            statusManager.setFullscreen(true);
            controlView.showControlsTemporarily();
        }
    }

    /**
     * Starts playback of the video.
     *
     * <p>
     * If the player is not initialized and the status is paused, it calls {@link PlayerController#loadAd()}.
     * Otherwise, unless playback is completed, it starts the player and mutes it first if required.
     * </p>
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void startPlayback() {
        // Without a player, loadAd runs only when a control view exists and the status is paused.
        // In every other case the call does nothing.
        if (player == null) {
            if (controlView != null && statusManager.isPaused()) {
                loadAd();
            }
            return;
        }

        // A completed status blocks play; togglePlayPause goes through replay for that case
        // instead.
        if (statusManager.isCompleted()) return;

        if (controlView != null) {
            controlView.showControls(isPlaying());
        }

        // When not live and the error code is 0, an unmuted player is muted before it starts, so
        // playback starts muted.
        if (!statusManager.isLive() && statusManager.getErrorCode() == 0) {
            if (player.getAudioState() == YvpAudioState.UNMUTE) {
                mute();
            }
        }
        player.play();
    }

    @VisibleForTesting
    public void scheduleProgressUpdate() {
        // Removing pending messages first keeps at most one update loop alive; without it, each
        // PLAYING state would start another chain posting every 500 ms.
        progressHandler.removeMessages(10);
        progressHandler.sendEmptyMessage(10);
    }

    /**
     * Does nothing if the status manager reports live.
     *
     * <p>
     * Otherwise this method:
     * <ul>
     *     <li>Invokes {@link EventListener2#onHide(DetailedItem)}.</li>
     *     <li>Mutes or unmutes the player according to the global mute setting.</li>
     *     <li>Updates the control view and the error view, if they exist.</li>
     *     <li>Marks the status manager as being in an ad break state.</li>
     * </ul>
     * </p>
     */
    @Override
    public void onForeground() {
        // Foreground handling is skipped when live, while onBackground runs only when live, so
        // each handles one case.
        if (statusManager.isLive()) {
            return;
        }
        if (playerViewListener != null) {
            playerViewListener.onHide(getPlayerViewInfo());
        }

        if (jp.co.weltalin.android.ymlv.PlayerManager.getInstance().muted) {
            mute();
        } else {
            unmute();
        }

        if (controlView != null) {
            controlView.hideRewindButton();
        }

        if (errorPlayerView != null) {
            errorPlayerView.customView.showNormalText(getContext());
        }

        statusManager.setAdBreak(true);
    }

    /**
     * Does nothing unless the status manager reports live.
     *
     * <p>
     * Otherwise this method:
     * <ul>
     *   <li>Invokes {@link EventListener2#onStop(DetailedItem)}.</li>
     *   <li>Mutes the player.</li>
     *   <li>Resets the layout of the control view and the error view, if they exist.</li>
     *   <li>Marks the status manager as not being in an ad break state.</li>
     * </ul>
     * </p>
     */
    @Override
    public void onBackground() {
        if (!statusManager.isLive()) return;

        if (playerViewListener != null) {
            playerViewListener.onStop(getPlayerViewInfo());
        }

        // Background handling always mutes, whatever the global mute setting is.
        mute();

        if (controlView != null) {
            controlView.resetLayout();
        }

        if (errorPlayerView != null) {
            errorPlayerView.customView.resetText(getContext());
        }

        statusManager.setAdBreak(false);
    }

    /**
     * Resumes the player unless this ad is the currently registered one.
     * A no-op if the player is not initialized.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void resumeVideo() {
        if (player == null) return;

        // Same key rule as pause: the player is not resumed when this ad is the currently
        // registered item.
        if (isSameAd()) {
            return;
        }

        player.resume();
    }

    /**
     * Unmutes the player, requests audio focus and notifies the listener.
     * A no-op if the player is not initialized.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void unmute() {
        if (player == null) return;

        if (controlView != null) {
            controlView.setBufferingVisible(false);
        }

        // Audio focus is requested before the player is unmuted.
        new AudioFocusHelper(getContext()).requestAudioFocus();

        player.unmute();
        if (playerViewListener != null) {
            playerViewListener.onDetach(getPlayerViewInfo());
        }
    }

    /**
     * Unregisters the receiver for handling audio noisy events.
     *
     * <p>
     * If an {@link IllegalArgumentException} is thrown (e.g., if the receiver is not registered),
     * it is ignored.
     * </p>
     *
     * @param context the context from which the receiver is unregistered
     */
    private void unregisterNoisyReceiver(Context context) {
        if (context == null) return;

        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        // Catching it makes repeated resets harmless.
        try {
            context.unregisterReceiver(audioNoisyReceiver);
        } catch (IllegalArgumentException e) {
            // ignored
        }
    }

    /**
     * Registers the {@link #audioNoisyReceiver} to listen for audio noisy events.
     *
     * @param context the context in which the receiver will be registered
     */
    private void registerNoisyReceiver(Context context) {
        if (context == null) return;
        context.registerReceiver(audioNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    private void loadScreenThumbnail(String url) {
        final ThumbnailLoader thumbnailLoader = new ThumbnailLoader(this);
        loadThumbnail(url, thumbnailLoader);
    }

    /**
     * Checks whether the playback view is in fullscreen mode.
     *
     * @return the status manager's seekable state.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isFullScreen() {
        // This returns whatever was last passed to setMuted.
        return statusManager.isSeekable();
    }

    /**
     * Checks whether the visible ratio of the view, without padding, is greater than or equal to the threshold.
     *
     * @param threshold  The threshold value (e.g., 0.5 for 50%) to check against.
     * @return {@code true} if the visible ratio is greater than or equal to the threshold, {@code false} otherwise.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean isVisibleEnough(float threshold) {
        // Zero padding on all four sides.
        return isVisibleAbove(threshold, 0, 0, 0, 0);
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Nullable
    public PlayerLayout getErrorPlayerView() {
        return errorPlayerView;
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Nullable
    public ControlView getMainPlayerView() {
        return mainPlayerView;
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @NonNull
    public YvpPlayerType getPlayerType() {
        return playerType;
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Nullable
    public ScaleListener getScaleListener() {
        return scaleListener;
    }

    /**
     * Returns the {@link PlayerStateListener} used to handle
     * playback state updates from the {@link YvpPlayer}.
     *
     * @return a listener that manages UI behavior
     * in response to player state changes
     */
    @VisibleForTesting
    public PlayerStateListener getStateListener() {
        // A new listener is created on each call; attachPlayers installs one for every new player.
        return new PlayerStateListener() {
            @Override
            public void onStateChanged(@NonNull YvpPlayerType type,
                                       @NonNull YvpPlayerState state) {
                // Only PLAYING keeps the position loop running; any other state stops it, so the
                // seek bar freezes while buffering, paused or ended.
                if (state == YvpPlayerState.PLAYING) {
                    scheduleProgressUpdate();
                } else {
                    cancelProgressUpdate();
                }
            }

            @Override
            public void onPlaying(@NonNull YvpPlayerType type) {
                statusManager.setPlayerStatus(StatusManager.PlayerStatus.PLAYING);
                statusManager.setFullscreen(true);
                if (controlView != null) {
                    controlView.showControls(true);
                }
                if (playerViewListener != null) {
                    playerViewListener.onDestroy(getPlayerViewInfo());
                }

                // Request audio focus when the player starts playing unmuted
                if (player != null && player.getAudioState() == YvpAudioState.UNMUTE) {
                    new AudioFocusHelper(getContext()).requestAudioFocus();
                }

                if (player != null && controlView != null) {
                    // The duration is pushed to the controls each time playback starts, since it
                    // is only known from the player.
                    controlView.onDurationChanged(player.getVideoDuration());
                }

                suppressCallback = false;
            }

            @Override
            public void onBuffering(@NonNull YvpPlayerType type) {
                // Records whether buffering began while the status was still paused, before the
                // status is overwritten with BUFFERING; onPaused reads this flag to skip its
                // onFinish callback.
                suppressCallback = statusManager.isPaused();
                statusManager.setPlayerStatus(StatusManager.PlayerStatus.BUFFERING);
                if (controlView != null) {
                    controlView.hidePreviousButton();
                }
            }

            @Override
            public void onCompleted(@NonNull YvpPlayerType type) {
                // Repeated completion events are ignored, so onCreate fires once until the status
                // changes again.
                if (statusManager.isCompleted()) {
                    return;
                }
                statusManager.setPlayerStatus(StatusManager.PlayerStatus.COMPLETED);
                statusManager.setFullscreen(true);

                if (controlView != null) {
                    updatePlayTime();
                    controlView.hideControls(false);
                }

                if (playerViewListener != null) {
                    playerViewListener.onCreate(getPlayerViewInfo());
                }

                suppressCallback = false;
            }

            @Override
            public void onPlayerError(@NonNull YvpPlayerType type, @NonNull YvpError error) {
                // A retryable error neither sets ERROR nor shows the error view; it resumes and
                // restarts playback in place.
                if (canRetry()) {
                    resumeVideo();
                    startPlayback();
                    return;
                }
                statusManager.setPlayerStatus(StatusManager.PlayerStatus.ERROR);

                if (playerViewListener != null) {
                    ExtendedItem errorDetailedItem = new ExtendedItem(
                            adRequest.code,
                            adRequest.label,
                            adRequest.value,
                            error.getCode(),
                            error.toString());
                    playerViewListener.onResponse(getPlayerViewInfo(), errorDetailedItem);
                }
                // The error view resets all views, which also releases the player and unregisters
                // the noisy receiver, so the player is null afterwards.
                showErrorView();
                suppressCallback = false;
            }

            @Override
            public void onPaused(@NonNull YvpPlayerType type) {
                statusManager.setPlayerStatus(StatusManager.PlayerStatus.PAUSED);
                statusManager.setFullscreen(true);

                if (controlView != null) {
                    controlView.hideControls(false);
                }

                // Skipped when the pause followed buffering that started while paused
                if (playerViewListener != null && !suppressCallback) {
                    playerViewListener.onFinish(getPlayerViewInfo());
                }

                suppressCallback = false;
            }
        };
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Nullable
    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    public String getUpdatedScreenName() {
        return updatedScreenName;
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Nullable
    public YvpPlayer getYvpPlayer() {
        return player;
    }

    /**
     * Determines whether playback should be retried after a player error.
     *
     * @return {@code true} if the player can retry, {@code false} otherwise.
     */
    @VisibleForTesting
    public boolean canRetry() {
        // The retry decision comes entirely from PlayerManager, based on this request.
        return PlayerManager.isRetryable(adRequest);
    }

    /**
     * Checks whether the error player view is currently set.
     *
     * @return {@code true} if the error player view is available, {@code false} otherwise
     */
    @Override
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public boolean hasErrorView() {
        return errorPlayerView != null;
    }

    /**
     * Sets the event listener for player view events.
     *
     * @param listener the event listener to be set for player view events
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void setOnPlayerViewListener(@Nullable EventListener2 listener) {
        this.playerViewListener = listener;
    }

    @Override
    public void setOnScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    @Override
    public void setOnUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Sets whether the player is considered stopped by full screen.
     *
     * @param isStopped true if the player should be considered stopped; false otherwise
     */
    @VisibleForTesting
    public void setStoppedByFullScreen(boolean isStopped) {
        statusManager.setStoppedByFullScreen(isStopped);
    }

    @VisibleForTesting
    public void cancelProgressUpdate() {
        // Once the pending message is gone the chain ends, because only handleMessage posts the
        // next one.
        progressHandler.removeMessages(10);
    }
}
