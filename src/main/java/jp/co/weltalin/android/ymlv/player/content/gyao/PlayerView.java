/*
 * Wraps a content player in a view that owns the main, ad, error and thumbnail control layouts and
 * keeps them in step with one shared StatusManager. Most public methods act only when config is
 * non-null and config.code is 1, and otherwise return early with a neutral value. prepare() loads
 * a player through PlayerLoader. On success, attachPlayer wires the controls, registers a MAIN and
 * an AD PlayerStatusListener and the noisy-audio receiver, and then play() or player.prepare()
 * follows. On failure, showErrorView replaces everything. Status events from the player flow
 * through PlayerStatusListener, which updates the StatusManager, redraws controls and reports to
 * viewListener, while attachThumbnailPlayer, showErrorView and reset() each tear down the current
 * player before showing their own state.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.listener.EventListener2;
import foundation.PlayerControlCallbacks;
import foundation.PlayerEventListener;
import foundation.PlayerListenerSet;
import foundation.PlayerViewCallbacks;
import foundation.OnUrlClickListener;

import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.videoads.util.VisibilityTracker;
import jp.co.weltalin.android.ymlv.PlayerManager;
import jp.co.weltalin.android.ymlv.R;
import jp.co.weltalin.android.ymlv.player.content.common.status.DefaultStatusManager;
import jp.co.weltalin.android.ymlv.player.content.common.status.StatusManager;
import jp.co.weltalin.gyao.foundation.player.Player;
import jp.co.weltalin.gyao.foundation.player.Player2;
import model.DetailedItem;
import model.ExtendedItem;
import model.Item;
import model.PlayerConfig;
import videoads.VideoAdManager;

/**
 * Controller of player view and controls view.
 */
@SuppressLint("ViewConstructor")
@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class PlayerView
      extends controller.PlayerController
      implements PlayerControlCallbacks,PlayerViewCallbacks, OnUrlClickListener, View.OnClickListener, MainPlayerView.TrackingTouchListener, media.ThumbnailLoader.ThumbnailListener {
   /**
    * Receives lifecycle and click notifications, each carrying a fresh getPlayerViewInfo()
    * snapshot. It is only stored when config.code is 1 and is cleared by reset().
    */
   EventListener2 viewListener = null;
   /**
    * Currently attached player. It is set in attachPlayer and is released and nulled before the
    * thumbnail view, the error view or a different player takes its place.
    */
   Player2 player = null;
   /**
    * Listener set handed back by PlayerLoader. Its callbacks point at this view until they are set
    * to null on teardown.
    */
   PlayerListenerSet playerListeners = null;
   /**
    * Last thumbnail bitmap received, kept so showThumbnail can reapply it to new controls without
    * loading the URL again; cleared by reset().
    */
   private Bitmap thumbnail;

   /**
    * Copies the content id into the status manager and locks the controls when a warning message
    * is present. Field initializers run right after super(context) whatever their textual
    * position, so statusManager is already set here. A null config throws on the first
    * dereference.
    */
   public PlayerView(Context context, PlayerConfig config) {
      super(context);

      // state
      setAddStatesFromChildren(true);

      this.config = config;
      statusManager.setContentId(config.contentId);
      // TextUtils.isEmpty treats null and "" alike, so either one leaves the controls unlocked.
      statusManager.setControlsLocked(!TextUtils.isEmpty(config.warningMessage));
   }

   /**
    * Controls for content playback. They are assigned by attachPlayer, attachThumbnailPlayer or
    * showErrorView and nulled only by releaseResources.
    */
   private MainPlayerView mainControls = null;
   private AdPlayerView2 adControls = null;
   /**
    * Non-null only while the error layout is attached. hasErrorView reports this, and
    * removeErrorView clears it.
    */
   private PlayerControlsLayout errorView = null;
   /**
    * Placeholder controls built by attachThumbnailPlayer before a player exists. While they exist
    * and status is paused, play() starts a load instead of playback.
    */
   private MainPlayerView thumbnailControls = null;
   /**
    * Shared state read and written by this view, by PlayerStatusListener, and by the main and ad
    * layouts that receive it through setStatusManager; never reassigned.
    */
   @NonNull private StatusManager statusManager = new DefaultStatusManager();
   ScaleListener scaleListener = null;
   UpdateListener updateListener = null;
   /**
    * Set once in the constructor. The code == 1 check that guards most methods reads it, and
    * setSessionId writes into it.
    */
   PlayerConfig config;
   // -1 while no seek is waiting for playback to start
   int pendingSeekPosition = -1;

   /**
    * When config.code is not 1 the call is ignored, so any listener stored earlier stays in place.
    */
   public void setOnPlayerViewListener(@Nullable EventListener2 viewListener) {
      if (config != null && config.code == 1) {
         this.viewListener = viewListener;
      }
   }

   /**
    * The stored scaleListener is only invoked from onClick, for the lock and rotate toggles.
    */
   @Override
   public void setOnScaleListener(@Nullable ScaleListener scaleListener) {
      if (config != null && config.code == 1) {
         this.scaleListener = scaleListener;
      }
   }

   /**
    * After a successful load, updateListener.onUpdate() decides whether playback starts
    * automatically. It is also called after a failed load.
    */
   @Override
   public void setOnUpdateListener(@Nullable UpdateListener updateListener) {
      if (config != null && config.code == 1) {
         this.updateListener = updateListener;
      }
   }

   /**
    * Passes the flag to setSeekable on the status manager and on whichever control layouts are
    * present; absent layouts are skipped.
    */
   @Override
   public void setMuted(boolean muted) {
      if (config == null || config.code != 1) {
         return;
      }

      statusManager.setSeekable(muted);
      if (mainControls != null) {
         mainControls.mainControls.setSeekable(muted);
      }
      if (adControls != null) {
         adControls.adControls.setSeekable(muted);
      }
   }

   /**
    * Builds a new snapshot on each call. Without a player, width and height stay -1 and isAutoPlay
    * stays false. With one, width carries the player's current position and height its duration.
    * For example, a player at 12000 of 60000 yields width 12000 and height 60000, which onClick
    * uses for rewind and forward.
    */
   @Nullable
   public DetailedItem getPlayerViewInfo() {
      if (config == null || config.code != 1) {
         return null;
      }

      int width = -1;
      int height = -1;
      boolean isAutoPlay = false;
      if (player != null) {
         Player.PlayerInfo info = player.getInfo();
         width = info.getCurrentPosition();
         height = info.getDuration();
         isAutoPlay = info.isAutoPlay();
      }

      return new DetailedItem(
            config.code,
            config.label,
            config.value,
            width,
            height,
            isAutoPlay,
            statusManager.isMuted(),
            statusManager.isLive(),
            statusManager.isSeekable(),
            statusManager.getErrorCode(),
            this.config.extraData
      );
   }

   /**
    * Wires a freshly loaded player into this view: controls and listener callbacks point back
    * here, and the child views are rebuilt so the player's view is added last. Status is reset to
    * PAUSED and both layouts are redrawn from it before the views are swapped.
    */
   void attachPlayer(@NonNull Player2 player, @NonNull PlayerListenerSet listeners,
         @NonNull MainPlayerView mainControls, @NonNull AdPlayerView2 adControls) {

      // The comparison is by reference, so attaching the same instance again keeps it alive, while
      // a different one is released before being replaced.
      if (this.player != null && this.player != player) {
         this.player.release();
         this.player = null;
      }

      this.player = player;
      this.playerListeners = listeners;
      this.mainControls = mainControls;
      this.adControls = adControls;

      // call back
      this.mainControls.setOnTrackingTouchListener(this);
      // Both layouts send control events back to this view and share one statusManager, so what
      // they draw and what this view checks come from the same values.
      this.mainControls.mainControls.setControlListener(this);
      this.mainControls.mainControls.setStatusManager(statusManager);
      this.mainControls.mainControls.setControlSettings(this.config.controlSettings);
      this.adControls.adControls.setControlListener(this);
      this.adControls.setStatusManager(statusManager);

      // set Listeners
      this.playerListeners.setContentStatusListener(new PlayerStatusListener(StatusManager.PlayerViewType.MAIN));
      // Separate MAIN and AD listeners let the status handler tell which stream raised an event;
      // only MAIN completion marks the content completed.
      this.playerListeners.setAdStatusListener(new PlayerStatusListener(StatusManager.PlayerViewType.AD));
      this.playerListeners.setControlCallbacks(this);
      this.playerListeners.setViewCallbacks(this);
      this.playerListeners.setUrlClickListener(this);

      // The player view and its first child take drawable state from their children, as this view
      // does from its constructor. Views that are not ViewGroups are left as they are.
      View playerView = this.player.getView();
      if (playerView instanceof ViewGroup) {
         ((ViewGroup) playerView).setAddStatesFromChildren(true);
         View playerView2 = ((ViewGroup) playerView).getChildAt(0);
         if (playerView2 instanceof ViewGroup) {
            ((ViewGroup) playerView2).setAddStatesFromChildren(true);
         }
      }

      // Setting PAUSED before the refresh makes both layouts draw from a known status until the
      // player reports BUFFERING or PLAYING.
      statusManager.setPlayerStatus(StatusManager.PlayerStatus.PAUSED);
      refreshMainControls(this.mainControls);
      refreshAdControls(this.adControls);

      // thumbnailControls is still set here when coming from attachThumbnailPlayer. The main
      // controls then start hidden, with reset progress and a buffering indicator, and the
      // thumbnail layout is removed just below by removeThumbnailView.
      if (thumbnailControls != null) {
         this.mainControls.mainControls.resetProgress();
         this.mainControls.mainControls.showBuffering();
         this.mainControls.mainControls.setControlsVisibility(View.GONE);
      }
      // Clearing happens after the wiring and before showThumbnail, so the player view is the only
      // child this method adds.
      removeAllViews();
      removeErrorView();
      removeThumbnailView();
      // add controllers
      showThumbnail(config.thumbnailUrl);
      addView(playerView);

      // player base events
      unregisterNoisyReceiver(getContext());
      // Unregistering first keeps one registration when attachPlayer runs more than once.
      // unregisterNoisyReceiver ignores the exception raised when nothing was registered.
      registerNoisyReceiver(getContext());
   }

   /**
    * Shows placeholder controls before any player exists. It clears the views, releases the
    * current player, detaches this view's callbacks from the old listener set, then builds a fresh
    * MainPlayerView and adds it. The passed main and ad controls are stored so a later prepare(),
    * which needs both, can start loading.
    */
   void attachThumbnailPlayer(@NonNull MainPlayerView mainControls, @NonNull AdPlayerView2 adControls) {
      removeAllViews();
      removeErrorView();
      removeThumbnailView();
      if (this.player != null) {
         this.player.release();
         this.player = null;
      }
      if (this.playerListeners != null) {
         this.playerListeners.setContentStatusListener(null);
         this.playerListeners.setControlCallbacks(null);
         this.playerListeners.setViewCallbacks(null);
         this.playerListeners.setUrlClickListener(null);
         this.playerListeners = null;
      }
      this.mainControls = mainControls;
      this.adControls = adControls;
      this.thumbnailControls = MainPlayerView.createMainView(getContext(), null);
      this.thumbnailControls.setOnTrackingTouchListener(this);
      this.thumbnailControls.mainControls.setControlListener(this);
      this.thumbnailControls.mainControls.setControlSettings(this.config.controlSettings);
      // Forcing PAUSED here is what makes a later play() call prepare() instead of starting a
      // player, since hasThumbnailControls() is now true.
      statusManager.setPlayerStatus(StatusManager.PlayerStatus.PAUSED);
      refreshMainControls(this.thumbnailControls);
      // controls view
      showThumbnail(config.thumbnailUrl);
      addView(this.thumbnailControls);
   }
   @Override
   public boolean hasErrorView() {
      if (config == null || config.code != 1) {
         return false;
      }
      return errorView != null;
   }

   /**
    * play() uses this to tell that no player has been loaded yet and that a load must begin.
    */
   public boolean hasThumbnailControls() {
      if (config == null || config.code != 1) {
         return false;
      }
      return thumbnailControls != null;
   }

   /**
    * Each button getter returns null when its owning layout is absent, for example after reset()
    * or before the first attach.
    */
   @Override
   public View getScaleButton() {
      if (this.mainControls != null) {
         return this.mainControls.getScalingButton();
      }
      return null;
   }

   @Override
   public View getAdScaleButton() {
      if (this.adControls != null) {
         return this.adControls.getScalingButton();
      }
      return null;
   }

   @Override
   public View getBackButton() {
      if (this.mainControls != null) {
         return this.mainControls.getBackButton();
      }
      return null;
   }

   @Override
   public View getAdBackButton() {
      if (this.adControls != null) {
         return this.adControls.getBackButton();
      }
      return null;
   }

   @Override
   public View getErrorBackButton() {
      if (this.errorView != null) {
         return this.errorView.getBackButton();
      }
      return null;
   }

   @Override
   public View getThumbnailBackButton() {
      if (this.thumbnailControls != null) {
         return this.thumbnailControls.getBackButton();
      }
      return null;
   }

   /**
    * Undoes everything attachPlayer set up: views, listener callbacks, both control layouts, the
    * player, the noisy receiver and the stored thumbnail. config and statusManager are kept, so
    * the content id and lock state survive. Listeners set before reset must be set again
    * afterwards.
    */
   public void reset() {
      if (config == null || config.code != 1) {
         return;
      }

      removeAllViews();
      releaseResources();
      removeErrorView();
      removeThumbnailView();
      viewListener = null;
      updateListener = null;
      scaleListener = null;
      thumbnail = null;
   }

   /**
    * hideControls runs after the layout is detached, and nulling the field makes hasErrorView()
    * false.
    */
   private void removeErrorView() {
      if (errorView != null) {
         removeView(errorView);
         errorView.hideControls();
         errorView = null;
      }
   }

   /**
    * Replaces whatever is shown with a fresh error layout. The player is released and this view's
    * callbacks are removed from the listener set, but the passed controls are stored so a retry
    * from sessionResumeButton or rebootButton can call prepare() again.
    */
   void showErrorView(@NonNull MainPlayerView mainControls, @NonNull AdPlayerView2 adControls) {
      removeAllViews();
      removeErrorView();
      removeThumbnailView();
      if (this.player != null) {
         this.player.release();
         this.player = null;
      }
      if (this.playerListeners != null) {
         this.playerListeners.setContentStatusListener(null);
         this.playerListeners.setControlCallbacks(null);
         this.playerListeners.setViewCallbacks(null);
         this.playerListeners.setUrlClickListener(null);
         this.playerListeners = null;
      }
      this.mainControls = mainControls;
      this.adControls = adControls;
      errorView = PlayerControlsLayout.createLayout(getContext(), null);
      // Status becomes ERROR first. The text is then chosen by live state, then by error code 0,
      // 1, or any other value.
      statusManager.setPlayerStatus(StatusManager.PlayerStatus.ERROR);
      if (statusManager.isLive()) {
         errorView.controls.showAltText(getContext());
      } else if (statusManager.getErrorCode() == 0) {
         errorView.controls.showNormalText(getContext());
      } else if (statusManager.getErrorCode() == 1) {
         errorView.controls.hideText(getContext());
      } else {
         errorView.controls.resetText(getContext());
      }
      addView(errorView);
   }

   /**
    * unbindViews is called on the thumbnail layout as it leaves, and nulling the field makes
    * hasThumbnailControls() false.
    */
   private void removeThumbnailView() {
      if (thumbnailControls != null) {
         removeView(thumbnailControls);
         thumbnailControls.unbindViews();
         thumbnailControls = null;
      }
   }

   /**
    * Clears listener callbacks first, then unbinds both layouts, then releases the player and
    * removes the noisy receiver. Each step is skipped when its field is already null, so a second
    * call only retries the receiver removal, whose failure is ignored.
    */
   private void releaseResources() {
      if (this.playerListeners != null) {
         this.playerListeners.setContentStatusListener(null);
         this.playerListeners.setControlCallbacks(null);
         this.playerListeners.setViewCallbacks(null);
         this.playerListeners.setUrlClickListener(null);
         this.playerListeners = null;
      }
      if (this.mainControls != null) {
         this.mainControls.unbindViews();
         this.mainControls = null;
      }
      if (this.adControls != null) {
         this.adControls.unbindViews();
         this.adControls = null;
      }
      if (this.player != null) {
         this.player.release();
         this.player = null;
      }
      unregisterNoisyReceiver(getContext());
   }

   /**
    * Plays or pauses by how much of this view is visible inside the padded area, measured by a new
    * VisibilityTracker on each call. At or above fullScreenVisibilityRatio it sets muted true and
    * plays when paused, unless an ad break is flagged. At or below pauseVisibilityRatio it sets
    * muted false and pauses a playing content or ad. With thresholds 0.5 and 0.2, a ratio of 0.3
    * changes nothing, 0.6 plays and 0.1 pauses.
    */
   public void onPlaybackProgress(float fullScreenVisibilityRatio, float pauseVisibilityRatio, int top, int right, int bottom, int left) {
      if (config == null || config.code != 1) {
         return;
      }

      final VisibilityTracker tracker = new VisibilityTracker(registry.PlayerManager.buildKey(config), this);
      tracker.setPaddingTop(top);
      tracker.setPaddingLeft(left);
      tracker.setPaddingRight(right);
      tracker.setPaddingBottom(bottom);
      float ratio = tracker.getVisibleRatio();
      // Float.compare orders NaN above every other value, so a NaN ratio takes this branch.
      if (Float.compare(ratio, fullScreenVisibilityRatio) >= 0) {
         statusManager.setMuted(true);
         // The muted flag is already updated before the ad-break check, so only the play step is
         // skipped during an ad break.
         if (statusManager.isAdBreak()) {
            return;
         }
         if (statusManager.isPaused()) {
            play();
         }
      } else if (Float.compare(ratio, pauseVisibilityRatio) <= 0) {
         statusManager.setMuted(false);
         if (isPlaying() || isAdPlaying()) {
            pause();
         }
      }
   }

   /**
    * Uses the same padded visibility measure as onPlaybackProgress with a single threshold; a
    * ratio equal to the threshold counts as visible enough.
    */
   public boolean isVisibleEnough(float visibilityRatio, int top, int right, int bottom, int left) {
      if (config == null || config.code != 1) {
         return false;
      }

      final VisibilityTracker tracker = new VisibilityTracker(registry.PlayerManager.buildKey(config), this);
      tracker.setPaddingTop(top);
      tracker.setPaddingLeft(left);
      tracker.setPaddingRight(right);
      tracker.setPaddingBottom(bottom);
      float ratio = tracker.getVisibleRatio();
      return Float.compare(ratio, visibilityRatio) >= 0;
   }

   /**
    * onAttach is called even when no player is attached, in which case the snapshot carries width
    * and height of -1.
    */
   public void seekTo(int msec) {
      if (config == null || config.code != 1) {
         return;
      }

      if (player != null) {
         player.seekTo(msec);
      }
      if (viewListener != null) {
         viewListener.onAttach(getPlayerViewInfo());
      }
   }

   /**
    * Writes into the config object passed to the constructor, so any other holder of that
    * PlayerConfig sees the new id.
    */
   public void setSessionId(@NonNull String sessionId) {
      if (config == null || config.code != 1) {
         return;
      }

      this.config.sessionId = sessionId;
   }

   /**
    * Starts a load whose result arrives through PlayerLoadCallback, and needs both control
    * layouts, doing nothing otherwise. Before loading it sets BUFFERING and resets progress on the
    * main and any thumbnail controls. The current playerListeners, which may be null, are handed
    * to the loader.
    */
   @Override
   public void prepare() {
      if (mainControls == null || adControls == null) {
         return;
      }

      // during load
      statusManager.setPlayerStatus(StatusManager.PlayerStatus.BUFFERING);
      statusManager.setFullscreen(false);
      mainControls.mainControls.resetProgress();
      mainControls.mainControls.showBuffering();
      if (thumbnailControls != null) {
         thumbnailControls.mainControls.resetProgress();
         thumbnailControls.mainControls.showBuffering();
      }

      PlayerLoader loader = new PlayerLoader();
      loader.load(getContext(), config, playerListeners, mainControls, adControls, new PlayerLoader.PlayerLoadCallback() {
         @Override
         public void onLoaded(@NonNull Player2 player, @NonNull PlayerListenerSet listeners) {
            // If reset() has cleared the controls by the time the callback runs, the new player is
            // released instead of attached.
            if (getMainControls(PlayerView.this) == null || getAdControls(PlayerView.this) == null) {
               player.release();
               return;
            }
            attachPlayer(player, listeners, getMainControls(PlayerView.this), getAdControls(PlayerView.this));
            // Autoplay defaults to true when no updateListener is set.
            boolean isNeedsAutoPlay = true;
            if (updateListener != null) {
               isNeedsAutoPlay = updateListener.onUpdate();
            }

            // Live content or a non-zero error code applies the global PlayerManager mute flag
            // right after attach: enterPlaying mutes and stopPlaying unmutes.
            if (getStatusManager(PlayerView.this).isLive() || getStatusManager(PlayerView.this).getErrorCode() != 0) {
               if (PlayerManager.getInstance().muted) {
                  enterPlaying();
               } else {
                  stopPlaying();
               }
            }

            // When autoplay is declined, the player is only prepared, not started.
            if (!isPlaying() && isNeedsAutoPlay) {
               play();
            } else if (!isNeedsAutoPlay && PlayerView.this.player != null) {
               PlayerView.this.player.prepare();
            }
         }

         @Override
         public void onFailed() {
            // The error view is attached before the listeners run, so hasErrorView() is already
            // true inside onUpdate and onResponse. The onUpdate result is ignored here.
            showErrorView(getMainControls(PlayerView.this), getAdControls(PlayerView.this));
            if (updateListener != null) {
               updateListener.onUpdate();
            }
            if (viewListener != null) {
               ExtendedItem errorItem = new ExtendedItem(config.code, config.label, config.value, -1, "An error occurred to refresh player controller.");
               viewListener.onResponse(getPlayerViewInfo(), errorItem);
            }
         }
      });
   }

   /**
    * Sets the looping flag while a user seek is in progress; onSeekFinished clears it.
    */
   @Override
   public void onSeekStarted() {
      statusManager.setLooping(true);
   }

   /**
    * After completion, a seek reloads the content and stores the target in pendingSeekPosition,
    * which PlayerStatusListener applies on the next PLAYING event. For example, dragging to 30000
    * after completion calls prepare() and then seekTo(30000) once playback restarts.
    */
   @Override
   public void onSeekFinished(int totalPlayTime) {
      statusManager.setLooping(false);
      if (viewListener != null && statusManager.isPlaying()) {
         viewListener.onFinish(getPlayerViewInfo());
      }
      if (statusManager.isCompleted()) {
         pendingSeekPosition = totalPlayTime;
         prepare();
      }
   }

   /**
    * Dispatches by view id; ids that match no branch are ignored.
    */
   @Override
   public void onClick(View v) {
      boolean isBackButtonPressed =
            v.getId() == R.id.controlsBackButton
            || v.getId() == R.id.errorBackButton;

      boolean isOtherUiClosed =
            v.getId() == R.id.controlsScaleButton
            || v.getId() == R.id.thumbnailBackButton;

      boolean isOrientationChanged = (v.getId() == R.id.warningButton);

      // Back, scale, thumbnail back and warning buttons all report onClose, and none of them
      // changes playback here.
      if (isBackButtonPressed || isOtherUiClosed || isOrientationChanged) {
         if (viewListener != null) {
            viewListener.onClose(getPlayerViewInfo());
         }
      } else if (v.getId() == R.id.sessionResumeButton || v.getId() == R.id.rebootButton) {
         // Clearing the pending seek makes a retry start wherever the fresh load begins, not at an
         // older seek target.
         pendingSeekPosition = -1;
         prepare();
      } else if (v.getId() == R.id.playButton || v.getId() == R.id.adPlayButton) {
         play();
         if (viewListener != null) {
            viewListener.onClose(getPlayerViewInfo());
         }
      } else if (v.getId() == R.id.rewindButton) {
         if (this.mainControls != null) {
            DetailedItem detailedItem = getPlayerViewInfo();
            if (detailedItem == null) {
               return;
            }

            // The snapshot's width holds the current position. Without a player it is -1, which
            // passes this check and clamps to 0, so seekTo only notifies the listener.
            int currentPlayTime = detailedItem.width;
            if (currentPlayTime == 0) {
               return;
            }

            // Example: position 7000 with 10 seek seconds gives -3000, which is clamped to 0.
            int target = currentPlayTime - (int) TimeUnit.SECONDS.toMillis(this.mainControls.mainControls.getSeekSeconds());
            seekTo(target >= 0 ? target : 0);
            showSeekControls();
         }
      } else if (v.getId() == R.id.forwardButton) {
         if (this.mainControls != null) {
            DetailedItem detailedItem = getPlayerViewInfo();
            if (detailedItem == null) {
               return;
            }

            int currentPlayTime = detailedItem.width;
            // The snapshot's height holds the duration. At or past it, forward does nothing.
            // Example: position 55000, duration 60000 and 10 seconds give 65000, which is capped
            // to 60000.
            if (currentPlayTime >= detailedItem.height) {
               return;
            }

            int target = currentPlayTime + (int) TimeUnit.SECONDS.toMillis(this.mainControls.mainControls.getSeekSeconds());
            seekTo(target > detailedItem.height ? detailedItem.height : target);
            showSeekControls();
         }
      } else if (v.getId() == R.id.volumeButton || v.getId() == R.id.adVolumeButton) {
         // The toggle's checked state sets the global PlayerManager.muted flag. Checked mutes
         // through enterPlaying, unchecked unmutes through stopPlaying, and the resulting flag is
         // then passed to VideoAdManager.setEnabled.
         ToggleButton toggleButton = (ToggleButton) v;
         if (toggleButton.isChecked()) {
            PlayerManager.getInstance().muted = true;
            enterPlaying();
         } else {
            PlayerManager.getInstance().muted = false;
            stopPlaying();
         }

         VideoAdManager.setEnabled(PlayerManager.getInstance().muted);

      } else if (v.getId() == R.id.controlsLockButton || v.getId() == R.id.rotateButton) {
         // Checked toggles report onResume and unchecked ones report onShow. The scaleListener
         // receives the click either way.
         ToggleButton button = ((ToggleButton) v);
         if (button.isChecked()) {
            if (viewListener != null) {
               viewListener.onResume(getPlayerViewInfo());
            }
         } else {
            if (viewListener != null) {
               viewListener.onShow(getPlayerViewInfo());
            }
         }
         if (scaleListener != null) {
            scaleListener.onClick(v);
         }
      } else if (v.getId() == R.id.unlockGuide
            || v.getId() == R.id.unlockGuideText
            || v.getId() == R.id.unlockGuideIcon) {
         // Any part of the unlock guide reports the configured warning message, which may be null
         // or empty.
         if (viewListener != null) {
            viewListener.onWarning(getPlayerViewInfo(), config.warningMessage);
         }
      }
   }

   /**
    * In a paused thumbnail state it calls prepare() instead of playing, and without a player or
    * after completion it does nothing. Otherwise it redraws the play state, may mute, may
    * re-prepare the player, moves PAUSED to BUFFERING and finally calls start().
    */
   public void play() {
      if (this.config == null || this.config.code != 1) {
         return;
      }

      if (hasThumbnailControls() && statusManager.isPaused()) {
         // start loading
         prepare();
         return;
      }

      if (player == null) {
         return;
      }

      if (statusManager.isCompleted()) {
         return;
      }

      if (mainControls != null) {
         mainControls.mainControls.showPlaying(isPlaying());
      }
      if (adControls != null) {
         adControls.adControls.showPlaying(isPlaying());
      }

      // Non-live content with error code 0, whose player reports autoplay, is muted before
      // starting.
      Player.PlayerInfo info = player.getInfo();
      if (!statusManager.isLive()
            && statusManager.getErrorCode() == 0
            && info.isAutoPlay()) {
         enterPlaying();
      }

      // The player is re-prepared when the config does not autoplay or status is paused, but not
      // while isAdOrPaused() is true. At position 0 it is also stopped first.
      if ((!config.autoPlay || statusManager.isPaused())
            && !isAdOrPaused()) {
         if (info.getCurrentPosition() == 0) {
            player.stop();
         }
         player.prepare();
      }

      // Status moves from PAUSED to BUFFERING until PlayerStatusListener reports the player's own
      // status.
      if (statusManager.isPaused()) {
         statusManager.setPlayerStatus(StatusManager.PlayerStatus.BUFFERING);
      }
      player.start();
   }

   /**
    * Compares the registry keys of the registry's current item and this config; a null on either
    * side means not the same. pause() and pausePlayer() skip their work when this is true.
    */
   private boolean isSameContent() {
      Item currentConfig = registry.PlayerManager.getCurrentPlayerViewInfo();
      return currentConfig != null
            && config != null
            && TextUtils.equals(registry.PlayerManager.buildKey(currentConfig), registry.PlayerManager.buildKey(config));
   }
   /**
    * Does nothing when this view's content is the registry's current content.
    */
   @Override
   public void pause() {
      if (config == null || config.code != 1) {
         return;
      }

      if (player == null) {
         return;
      }

      if (isSameContent()) {
         return;
      }

      if (mainControls != null) {
         mainControls.mainControls.showPaused(isPlaying());
      }
      if (adControls != null) {
         adControls.adControls.showPaused();
      }

      // Only BUFFERING is moved to PAUSED here. PLAYING stays until the listener's PAUSED event
      // arrives.
      if (statusManager.isBuffering()) {
         statusManager.setPlayerStatus(StatusManager.PlayerStatus.PAUSED);
      }
      player.pause();
   }

   /**
    * Completed content is reloaded through prepare(). Anything else goes through play(), with all
    * of its guards.
    */
   @Override
   public void resume() {
      if (config == null || config.code != 1) {
         return;
      }
      if (statusManager.isCompleted()) {
         prepare();
      } else {
         play();
      }
   }

   /**
    * Pauses and then stops the player without touching controls or status. The ERROR handler uses
    * it before retrying with play().
    */
   public void pausePlayer() {
      if (config == null || config.code != 1) {
         return;
      }

      if (player == null) {
         return;
      }

      if (isSameContent()) {
         return;
      }

      player.pause();
      player.stop();
   }

   /**
    * Switches every present layout into live mode, applies the global mute flag and marks the
    * status live. A call while already live returns early, so onHide is sent once per switch.
    */
   @Override
   public void onStartPlayback() {
      if (config == null || config.code != 1) {
         return;
      }

      if (statusManager.isLive()) {
         return;
      }

      // notice the live
      if (viewListener != null) {
         viewListener.onHide(getPlayerViewInfo());
      }

      if (PlayerManager.getInstance().muted) {
         enterPlaying();
      } else {
         stopPlaying();
      }

      // controllers
      if (mainControls != null) {
         mainControls.mainControls.showLiveLayout();
      }
      if (adControls != null) {
         adControls.adControls.showLiveLayout();
      }

      if (thumbnailControls != null) {
         thumbnailControls.mainControls.showLiveLayout();
      }
      if (errorView != null) {
         errorView.controls.showAltText(getContext());
      }
      // setLive(true) comes last, so the snapshots passed to onHide and to the mute callbacks
      // still report not live.
      statusManager.setLive(true);
   }

   /**
    * Leaves live mode, but unlike onStartPlayback it always mutes through enterPlaying, and it
    * restores the error text instead of showing the alternate one.
    */
   @Override
   public void onStopPlayback() {
      if (config == null || config.code != 1) {
         return;
      }

      if (!statusManager.isLive()) {
         return;
      }

      // notice the live
      if (viewListener != null) {
         viewListener.onStop(getPlayerViewInfo());
      }
      enterPlaying();

      if (mainControls != null) {
         mainControls.mainControls.hideLiveLayout();
      }
      if (adControls != null) {
         adControls.adControls.hideLiveLayout();
      }

      if (thumbnailControls != null) {
         thumbnailControls.mainControls.hideLiveLayout();
      }
      if (errorView != null) {
         errorView.controls.restoreText(getContext());
      }
      // Clearing live last means the onStop and onPause snapshots still report live.
      statusManager.setLive(false);
   }

   @Override
   public boolean isPlaying() {
      if (config == null || config.code != 1) {
         return false;
      }

      return statusManager.isPlaying();
   }

   /**
    * True when the player reports an ad, when isAdPlaying() is true, or when the status manager's
    * view type is AD. Without a player it is always false.
    */
   public boolean isAdOrPaused() {
      if (config == null || config.code != 1) {
         return false;
      }

      if (player == null) {
         return false;
      }

      return player.getInfo().isAdPlaying()
            || isAdPlaying()
            || statusManager.getPlayerViewType() == StatusManager.PlayerViewType.AD;
   }

   /**
    * Reports statusManager.isBuffering(), so buffering of either stream counts here.
    */
   @Override
   public boolean isAdPlaying() {
      if (config == null || config.code != 1) {
         return false;
      }

      return statusManager.isBuffering();
   }

   /**
    * Mutes both layouts and the player, then sends onPause with a fresh snapshot. Each target is
    * skipped when absent.
    */
   public void enterPlaying() {
      if (config == null || config.code != 1) {
         return;
      }

      if (mainControls != null) {
         mainControls.mainControls.setMuted(true);
      }

      if (adControls != null) {
         adControls.adControls.setMuted(true);
      }

      if (player != null) {
         player.mute();
      }

      if (viewListener != null) {
         viewListener.onPause(getPlayerViewInfo());
      }
   }

   /**
    * Unmutes both layouts, requests audio focus through a new AudioFocusHelper on each call before
    * unmuting the player, then sends onDetach.
    */
   public void stopPlaying() {
      if (config == null || config.code != 1) {
         return;
      }

      if (mainControls != null) {
         mainControls.mainControls.setMuted(false);
      }

      if (adControls != null) {
         adControls.adControls.setMuted(false);
      }
      new media.AudioFocusHelper(getContext()).requestAudioFocus();

      if (player != null) {
         player.unmute();
      }

      if (viewListener != null) {
         viewListener.onDetach(getPlayerViewInfo());
      }
   }

   /**
    * Acts only when content is live or the error code is 1; in every other case the call is
    * ignored.
    */
   public void setRewindForwardButtonVisibility(boolean isVisible) {
      if (!statusManager.isLive()
            && statusManager.getErrorCode() != 1) {
         return;
      }

      if (mainControls != null) {
         mainControls.mainControls.setRewindForwardButtonVisibility(getContext(), isVisible);
      }
   }

   /**
    * Routes link clicks by the id of the view holding the link: error message links go to onError
    * and message links to onMessage. Other ids are ignored.
    */
   @Override
   public void onUrlClick(@NonNull View view, @NonNull String url) {
      if (view.getId() == R.id.errorMessage) {
         if (viewListener != null) {
            viewListener.onError(getPlayerViewInfo(), url);
         }
      } else if (view.getId() == R.id.message) {
         if (viewListener != null) {
            viewListener.onMessage(getPlayerViewInfo(), url);
         }
      }
   }

   public void onNoop() {
      // NOP
   }

   /**
    * swap
    */
   public void swapPlayerView() {
      if (config == null || config.code != 1) {
         return;
      }

      if (player == null) {
         return;
      }
      // Removing and re-adding moves the player view to the end of the child list, so it draws
      // above the other children.
      removeView(player.getView());
      addView(player.getView());
   }

   /**
    * A null bitmap clears the thumbnail on every present layout but keeps any earlier bitmap
    * stored in the thumbnail field, which showThumbnail reuses later.
    */
   @Override
   public void onThumbnailLoaded(@Nullable Bitmap bitmap) {
      if (bitmap != null) {
         setThumbnail(bitmap);
      } else{
         if (this.mainControls != null) {
            this.mainControls.mainControls.clearThumbnail();
         }
         if (this.adControls != null) {
            this.adControls.adControls.clearThumbnail();
         }
         if (this.thumbnailControls != null) {
            this.thumbnailControls.mainControls.clearThumbnail();
         }
      }
   }

   /**
    * Stores the bitmap first, then pushes it to each present layout.
    */
   private void setThumbnail(@NonNull Bitmap bitmap) {
      this.thumbnail = bitmap;
      if (this.mainControls != null) {
         this.mainControls.mainControls.setThumbnail(bitmap);
      }
      if (this.adControls != null) {
         this.adControls.adControls.setThumbnail(bitmap);
      }
      if (this.thumbnailControls != null) {
         this.thumbnailControls.mainControls.setThumbnail(bitmap);
      }
   }

   /**
    * Only records the ad-break flag, which onPlaybackProgress reads to skip its play step.
    */
   public void setStoppedByFullScreen(boolean isAdBreak) {
      statusManager.setAdBreak(isAdBreak);
   }

   /**
    * Uses the same gate as setRewindForwardButtonVisibility. The fullscreen flag is set only when
    * main controls exist to be shown.
    */
   public void showSeekControls() {
      if (!statusManager.isLive()
            && statusManager.getErrorCode() != 1) {
         return;
      }

      MainPlayerView controlsView = this.mainControls;
      if (controlsView != null) {
         statusManager.setFullscreen(true);
         controlsView.showControls();
      }
   }

   /**
    * A cached bitmap is reused directly. Otherwise a ThumbnailLoader fetches the url and reports
    * back through onThumbnailLoaded.
    */
   void showThumbnail(String url) {
      if (thumbnail != null) {
         setThumbnail(thumbnail);
      } else {
         media.ThumbnailLoader loader = new media.ThumbnailLoader(this);
         loader.load(url);
      }
   }

   /**
    * Pauses on AudioManager.ACTION_AUDIO_BECOMING_NOISY, which the system sends when audio output
    * is about to move to the speaker. It does not pause when the snapshot is null or marked
    * skippable, and other actions are ignored.
    */
   private BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (intent == null
               || intent.getAction() == null
               || !AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            return;
         }

         DetailedItem detailedItem = getPlayerViewInfo();
         if (detailedItem != null && !detailedItem.skippable) {
            pause();
         }
      }
   };

   /**
    * A null context skips registration without error.
    */
   private void registerNoisyReceiver(Context context) {
      if (context == null) {
         return;
      }
      IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
      context.registerReceiver(noisyReceiver, filter);
   }

   private void unregisterNoisyReceiver(Context context) {
      if (context == null) {
         return;
      }
      try {
         context.unregisterReceiver(noisyReceiver);
      } catch (IllegalArgumentException e) {
         // this receiver was never registered.
      }
   }

   /**
    * Turns player status events into statusManager updates, control redraws and listener calls,
    * and viewType tells whether the events come from the content or the ad stream. Controls are
    * read through the static accessors at event time, so the listener follows whatever layouts
    * this view currently holds.
    */
   private class PlayerStatusListener implements PlayerEventListener {
      @NonNull
      private final StatusManager.PlayerViewType viewType;

      PlayerStatusListener(@NonNull StatusManager.PlayerViewType type) {
         this.viewType = type;
      }

      @Override
      public void onPlayerStatusChanged(Player.Status status) {
         if (Player.Status.BUFFERING.equals(status)) {
            getStatusManager(PlayerView.this).setPlayerStatus(StatusManager.PlayerStatus.BUFFERING);
            if (getMainControls(PlayerView.this) != null) {
               getMainControls(PlayerView.this).mainControls.showBuffering();
            }
            if (getAdControls(PlayerView.this) != null) {
               getAdControls(PlayerView.this).adControls.showBuffering();
            }
         } else if (Player.Status.PLAYING.equals(status)) {
            // A seek queued by onSeekFinished is applied on the first PLAYING after reload. That
            // event then returns early, so it does not itself set PLAYING or schedule hiding.
            if (pendingSeekPosition != -1) {
               seekTo(pendingSeekPosition);
               pendingSeekPosition = -1;
               return;
            }

            getStatusManager(PlayerView.this).setPlayerStatus(StatusManager.PlayerStatus.PLAYING);
            if (getMainControls(PlayerView.this) != null) {
               getMainControls(PlayerView.this).mainControls.showPlaying(isPlaying());
               // Both layouts hide automatically 3000 ms after playback starts.
               getMainControls(PlayerView.this).scheduleHide(3000);
            }

            if (getAdControls(PlayerView.this) != null) {
               getAdControls(PlayerView.this).adControls.showPlaying(isPlaying());
               getAdControls(PlayerView.this).scheduleHide(3000);
            }
            getStatusManager(PlayerView.this).setFullscreen(true);

            // Only the content stream reports onDestroy on PLAYING.
            if (viewListener != null && viewType == StatusManager.PlayerViewType.MAIN) {
               viewListener.onDestroy(getPlayerViewInfo());
            }

            // Audio focus is requested only when the player does not report autoplay.
            if (player != null && !player.getInfo().isAutoPlay()) {
               new media.AudioFocusHelper(getContext()).requestAudioFocus();
            }

            // The duration is read in a later main-thread message, and a duration of 0 leaves the
            // title alone. The player and main controls are checked again at run time because they
            // may have changed since posting.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
               @Override
               public void run() {
                  if (player != null
                        && getMainControls(PlayerView.this) != null) {
                     Player.PlayerInfo info = player.getInfo();
                     if (info.getDuration() == 0) {
                        // do nothing
                        return;
                     }
                     getMainControls(PlayerView.this).mainControls.setTitle(util.ProgressCalculator.formatTime(info.getDuration()));
                  }
               }
            });
         } else if (Player.Status.PAUSED.equals(status)) {
            // After completion, a PAUSED event only redraws the pause state and keeps COMPLETED,
            // so resume() still reloads.
            if (getStatusManager(PlayerView.this).isCompleted()) {
               if (getMainControls(PlayerView.this) != null) {
                  getMainControls(PlayerView.this).mainControls.showPaused(isPlaying());
               }
               if (getAdControls(PlayerView.this) != null) {
                  getAdControls(PlayerView.this).adControls.showPaused();
               }
               return;
            }
            getStatusManager(PlayerView.this).setPlayerStatus(StatusManager.PlayerStatus.PAUSED);
            getStatusManager(PlayerView.this).setFullscreen(true);

            if (getMainControls(PlayerView.this) != null) {
               getMainControls(PlayerView.this).mainControls.showPaused(isPlaying());
            }
            if (getAdControls(PlayerView.this) != null) {
               getAdControls(PlayerView.this).adControls.showPaused();
            }
            if (viewListener != null && viewType == StatusManager.PlayerViewType.MAIN) {
               viewListener.onFinish(getPlayerViewInfo());
            }
         } else if (Player.Status.COMPLETED.equals(status)) {
            // Completion of the content stream marks COMPLETED and reports onCreate. Ad completion
            // only redraws the ad controls and leaves status unchanged.
            if (viewType == StatusManager.PlayerViewType.MAIN) {
               getStatusManager(PlayerView.this).setPlayerStatus(StatusManager.PlayerStatus.COMPLETED);
               getStatusManager(PlayerView.this).setFullscreen(true);
               if (getMainControls(PlayerView.this) != null) {
                  getMainControls(PlayerView.this).mainControls.showPaused(isPlaying());
               }
               if (viewListener != null) {
                  viewListener.onCreate(getPlayerViewInfo());
               }
            } else if (viewType == StatusManager.PlayerViewType.AD && getAdControls(PlayerView.this) != null) {
               getAdControls(PlayerView.this).adControls.showPaused();
            }
         } else if (Player.Status.ERROR.equals(status)) {
            // When the registry check passes, the error is handled by pausing, stopping and
            // playing again; status is not set to ERROR on this path.
            if (registry.PlayerManager.checkMinimumPlayers(config)) {
               pausePlayer();
               play();
               return;
            }

            // Status is set to ERROR before the listener call. showErrorView then releases the
            // player that raised this event.
            getStatusManager(PlayerView.this).setPlayerStatus(StatusManager.PlayerStatus.ERROR);
            ExtendedItem errorItem = new ExtendedItem(config.code, config.label, config.value, -1, "An error occurred in this content player");
            if (viewListener != null) {
               viewListener.onResponse(getPlayerViewInfo(), errorItem);
            }
            showErrorView(getMainControls(PlayerView.this), getAdControls(PlayerView.this));
         }
      }
   }

   /**
    * Picks one layout, with live taking precedence over the error code. Codes 0 to 3 each select a
    * layout, and any other code leaves the layout as it was. It then draws buffering, playing or
    * paused, in that priority.
    */
   private void refreshMainControls(MainPlayerView controls) {
      if (statusManager.isLive()) {
         controls.mainControls.showLiveLayout();
      } else if (statusManager.getErrorCode() == 0) {
         controls.mainControls.showDefaultLayout();
      } else if (statusManager.getErrorCode() == 1) {
         controls.mainControls.showCopyrightLayout();
      } else if (statusManager.getErrorCode() == 2) {
         controls.mainControls.showNotFoundLayout();
      } else if (statusManager.getErrorCode() == 3) {
         controls.mainControls.showTerminatedLayout();
      }
      if (statusManager.isBuffering()) {
         controls.mainControls.showBuffering();
      } else if (statusManager.isPlaying()) {
         controls.mainControls.showPlaying(isPlaying());
      } else if (statusManager.isPaused()) {
         controls.mainControls.showPaused(isPlaying());
      }
   }

   /**
    * Applies the same mapping as refreshMainControls to the ad layout, whose showPaused takes no
    * argument.
    */
   private void refreshAdControls(AdPlayerView2 controls) {
      if (statusManager.isLive()) {
         controls.adControls.showLiveLayout();
      } else if (statusManager.getErrorCode() == 0) {
         controls.adControls.showDefaultLayout();
      } else if (statusManager.getErrorCode() == 1) {
         controls.adControls.showCopyrightLayout();
      } else if (statusManager.getErrorCode() == 2) {
         controls.adControls.showNotFoundLayout();
      } else if (statusManager.getErrorCode() == 3) {
         controls.adControls.showTerminatedLayout();
      }
      if (statusManager.isBuffering()) {
         controls.adControls.showBuffering();
      } else if (statusManager.isPlaying()) {
         controls.adControls.showPlaying(isPlaying());
      } else if (statusManager.isPaused()) {
         controls.adControls.showPaused();
      }
   }

   /**
    * Static accessors let the inner listener and the load callback read the current fields at call
    * time rather than values captured earlier.
    */
   static AdPlayerView2 getAdControls(PlayerView playerView) {
      return playerView.adControls;
   }

   static MainPlayerView getMainControls(PlayerView playerView) {
      return playerView.mainControls;
   }

   static StatusManager getStatusManager(PlayerView playerView) {
      return playerView.statusManager;
   }
}
