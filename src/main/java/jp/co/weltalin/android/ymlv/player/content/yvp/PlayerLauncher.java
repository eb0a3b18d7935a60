/*
 * Starts playback for a PlayerConfig and reports the outcome to load, state or playback listeners.
 * A prepared host view already registered in PlayerManager for the config is reused and handed
 * back on the main thread. Otherwise the player is either built directly, or video info is
 * requested from VideoPlayerManager and its callback builds the player when ready or an error
 * layout when the request fails. Host views are registered per config and detached from any parent
 * before being passed to a LoadListener.
 */
package jp.co.weltalin.android.ymlv.player.content.yvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.listener.LoadListener;
import app.listener.StateListener;
import app.video.player.VideoPlayerManager;
import callback.YvpPlayerListener;
import model.ExtendedItem;
import model.PlayerConfig;
import registry.PlayerManager;

import jp.co.weltalin.android.ymlv.BasePlayerView;
import jp.co.weltalin.android.yvp.error.YvpError;
import jp.co.weltalin.android.yvp.player.YvpPlayer;
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams;
import jp.co.weltalin.android.yvp.videoinfo.params.YvpRequestParams;

public class PlayerLauncher {

    /**
     * Package-private callback used by playWithCallback. onComplete runs once the player has been
     * attached, and onError receives the error data built from the config and the YvpError.
     */
    interface PlaybackListener {
        void onComplete();
        void onError(@NonNull ExtendedItem item);
    }

    @NonNull
    private VideoPlayerManager loader;
    @NonNull
    private Context context;

    public PlayerLauncher(@NonNull Context context) {
        this.context = context;
        // A single VideoPlayerManager is created per launcher and serves every video-info request
        // it makes.
        loader = new VideoPlayerManager(context);
    }

    public void play(@NonNull final PlayerConfig config, @NonNull final LoadListener listener) {
        launchWithListeners(config, listener, null, null);
    }

    void playWithCallback(@NonNull final PlayerConfig config, @NonNull final PlaybackListener listener) {
        launchWithListeners(config, null, null, listener);
    }

    private void launchWithListeners(@NonNull final PlayerConfig config,
                                     @Nullable final LoadListener loadListener,
                                     @Nullable final StateListener stateListener,
                                     @Nullable final PlaybackListener playbackListener) {
        // The reuse and direct-play paths are tried only when a load or state listener is given; a
        // call with only a PlaybackListener always requests video info.
        if (loadListener != null || stateListener != null) {
            final boolean hasPlayer = reuseExistingView(config, loadListener, stateListener);
            if (hasPlayer) return;

            // Without video info the player is built at once with a null YvpPlayer, and no request
            // is sent.
            if (!config.useVideoInfo) {
                playInternal(context, config, loadListener, stateListener, playbackListener, null);
                return;
            }
        }

        YvpRequestParams requestParams = createRequestParams(config);
        YvpPlayerParams behaviorParams = createPlayerParams(config);
        YvpPlayerListener playerListener = createPlayerCallback(context, config, loadListener, stateListener, playbackListener);
        // The request result arrives later through playerListener, which runs playInternal or the
        // error path.
        loader.requestVideoInfo(requestParams, behaviorParams, playerListener, null);
    }

    /**
     * Попытка использовать существующий экземпляр плеера
     */
    private boolean reuseExistingView(@NonNull final PlayerConfig config,
                                      @Nullable final LoadListener loadListener,
                                      @Nullable final StateListener stateListener) {
        // Any other BasePlayerView type, or no registered view at all, is not reused.
        final BasePlayerView playerView = PlayerManager.touchPlayer(config);
        if (!(playerView instanceof PlayerHostView)) return false;

        final PlayerHostView hostView = (PlayerHostView) playerView;
        // Only a view without an error view counts as prepared; one showing an error is rebuilt by
        // the other paths.
        if (hostView.isPrepared()) {
            // Update data and send resume result
            hostView.setErrorMessage(config.screenName);
            // The listeners are posted to the main looper, so they run asynchronously after this
            // method has already returned true.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (loadListener != null) {
                        loadListener.onStart(detachHostView(hostView));
                    }
                    if (stateListener != null) {
                        stateListener.onStart(config);
                    }
                }
            });
            return true;
        }
        return false;
    }

    @VisibleForTesting
    public YvpPlayerParams createPlayerParams(@NonNull PlayerConfig config) {
        // The texture video view type is always requested; every other setting comes from the
        // config.
        return new YvpPlayerParams(
                config.playerType, config.playerMode, config.playerOptions, config.screenName,
                config.useVideoInfo, config.width, config.height,
                YvpPlayerParams.YvpVideoViewType.VIDEO_VIEW_TEXTURE
        );
    }

    @NonNull
    @VisibleForTesting
    public PlayerHostView getOrCreateHostView(@NonNull Context context, @NonNull PlayerConfig config) {
        final BasePlayerView playerView = PlayerManager.touchPlayer(config);
        final PlayerHostView hostView;
        // A host view is created and registered only when none exists for the config, so later
        // lookups with that config return the same instance.
        if (playerView instanceof PlayerHostView) {
            hostView = (PlayerHostView) playerView;
        } else {
            hostView = new PlayerHostView(context, config);
            PlayerManager.putPlayer(config, hostView);
        }
        return hostView;
    }

    @NonNull
    @VisibleForTesting
    public YvpPlaybackView getOrCreateController(@NonNull Context context, @NonNull PlayerConfig config, @NonNull PlayerHostView hostView) {
        // A playback view is created once per host view and reused on later launches.
        YvpPlaybackView controller = hostView.getPlayerController();
        if (controller == null) {
            controller = new YvpPlaybackView(context, config);
            hostView.setPlayerController(controller);
        }
        return controller;
    }

    @VisibleForTesting
    public PlayerHostView detachHostView(@NonNull PlayerHostView hostView) {
        // The pressed state is cleared before removal so the view does not show as pressed in its
        // next parent.
        if (hostView.isPressed()) {
            hostView.setPressed(false);
        }
        final ViewParent parent = hostView.getParent();
        // A view without a parent, or whose parent is not a ViewGroup, is returned unchanged.
        if (parent instanceof ViewGroup) {
            final ViewGroup parentView = (ViewGroup) parent;
            parentView.removeView(hostView);
        }
        return hostView;
    }

    @VisibleForTesting
    void playInternal(@NonNull Context context, @NonNull PlayerConfig config, @Nullable LoadListener loadListener, @Nullable StateListener stateListener, @Nullable PlaybackListener playbackListener, @Nullable YvpPlayer player) {
        // Get the view, or create one if not existing
        final PlayerHostView hostView = getOrCreateHostView(context, config);
        // A new control view is built on every call, even when the host and playback view are
        // reused.
        final ControlView controlView = createControlView(context);

        // Attach controller to the view
        final YvpPlaybackView playerController = getOrCreateController(context, config, hostView);
        // player is null on the direct path where useVideoInfo is false, and set when called from
        // onPlayerReady.
        playerController.attachPlayers(controlView, player);

        // Send result of playback
        if (loadListener != null) {
            // Listeners are notified in a fixed order: load, then state, then playback.
            loadListener.onStart(detachHostView(hostView));
        }
        if (stateListener != null) {
            stateListener.onStart(config);
        }
        if (playbackListener != null) {
            playbackListener.onComplete();
        }
    }

    @NonNull
    @VisibleForTesting
    public ControlView createControlView(@NonNull Context context) {
        return ControlView.create(context, null);
    }

    @VisibleForTesting
    public YvpRequestParams createRequestParams(@NonNull PlayerConfig config) {
        // The final flag is always false; the other fields come straight from the config.
        return new YvpRequestParams(
                config.label, config.contentId, config.serviceKey, config.requestOptions, false
        );
    }

    @NonNull
    @VisibleForTesting
    public YvpPlayerListener createPlayerCallback(@NonNull Context context, @NonNull PlayerConfig config, @Nullable LoadListener loadListener, @Nullable StateListener stateListener, @Nullable PlaybackListener playbackListener) {
        return new YvpPlayerListener() {

            @Override
            public void onPlayerReady(@NonNull YvpPlayer player) {
                // A ready player goes through the same attach path as a direct launch.
                playInternal(context, config, loadListener, stateListener, playbackListener, player);
            }

            @Override
            public void onError(@NonNull YvpError error) {
                // Create error data
                ExtendedItem playerErrorType = new ExtendedItem(
                        config.code, config.label, config.value,
                        error.getCode(), error.toString()
                );

                // Get the view, or create one if not existing
                PlayerHostView hostView = getOrCreateHostView(context, config);

                // Show error view
                PlayerLayout customView = PlayerLayout.create(context, null);
                // The host and playback view are created if needed, so the listeners receive a
                // view that shows the error layout.
                getOrCreateController(context, config, hostView).setErrorPlayerView(customView);

                // Send result of playback
                if (loadListener != null) {
                    // Error results use the same listener order as success: load, then state, then
                    // playback.
                    loadListener.onResult(detachHostView(hostView), playerErrorType);
                }
                if (stateListener != null) {
                    stateListener.onResult(config, playerErrorType);
                }
                if (playbackListener != null) {
                    playbackListener.onError(playerErrorType);
                }
            }
        };
    }

}
