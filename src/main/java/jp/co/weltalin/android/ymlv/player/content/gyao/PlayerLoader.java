/*
 * Gets a player for a PlayerConfig and passes a GyaoPlayerContainer to the LoadListener and
 * StateListener. start stores the context, config and listener and calls loadPlayer. If
 * PlayerManager holds a prepared view for the config, loadPlayer reuses it. Otherwise it creates
 * main and ad views and either starts playback with itself as both callbacks or shows a thumbnail
 * player at once. onSuccess leads to showPlayer and onFailure to handleError; these put a new
 * PlayerView into the registered container and create and register one when it is missing. load is
 * a separate path that starts a player on supplied views and reports only through a
 * PlayerLoadCallback.
 */
package jp.co.weltalin.android.ymlv.player.content.gyao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import foundation.ErrorCallback;
import foundation.PlayerListenerSet;
import foundation.SuccessCallback;
import jp.co.weltalin.android.ymlv.BasePlayerView;
import jp.co.weltalin.gyao.foundation.player.FullscreenPlayerContainerView;
import jp.co.weltalin.gyao.foundation.player.Player2;
import jp.co.weltalin.gyao.foundation.player.VastAdView;
import app.listener.LoadListener;
import app.listener.StateListener;
import model.ExtendedItem;
import model.PlayerConfig;
import registry.PlayerManager;

public class PlayerLoader implements SuccessCallback, ErrorCallback {

    @VisibleForTesting
    Context context = null;

    @VisibleForTesting
    PlayerConfig config = null;

    @VisibleForTesting
    LoadListener viewListener = null;

    @VisibleForTesting
    StateListener eventListener = null;

    /**
     * Set only in loadPlayer's auto-play branch; showPlayer passes it along with the loaded
     * player.
     */
    @VisibleForTesting
    PlayerListenerSet player = null;

    @VisibleForTesting
    MainPlayerView mainView = null;

    @VisibleForTesting
    AdPlayerView2 adView = null;

    public PlayerLoader() { /* no-op */ }

    @VisibleForTesting
    boolean loadPlayer() {
        // Looks up the view registered for this config, if any.
        final BasePlayerView view = PlayerManager.touchPlayer(config);

        // Reuse path: the existing prepared view gets the key name and is handed to the listeners,
        // and no new views are created.
        if (view != null && view.isPrepared()) {
            view.setKeyName(config.keyName);
            // The listener calls are posted to the main looper, so they run after loadPlayer has
            // returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (viewListener != null) {
                        viewListener.onStart(detachFromParent(view));
                    }
                    if (eventListener != null) {
                        eventListener.onStart(config);
                    }
                }
            });
            return true;
        }

        // create container components
        mainView = createMainView();
        adView = createAdView();

        // Playback starts only when both flags are set. autoPlay true with hasSubtitle false shows
        // the thumbnail player straight away.
        if (config.autoPlay && config.hasSubtitle) {
            player = createPlayer(context, config);
            // This object is passed as both callbacks, so the outcome comes back through onSuccess
            // or onFailure.
            startPlayer(player, config, mainView, adView, this, this);
        } else {
            showPlayer(null);
        }

        // Both paths return true; start returns false only for null arguments.
        return true;
    }

    @VisibleForTesting
    void handleError(@Nullable String error) {
        final ExtendedItem style = createRequest(error);
        // The registered view for this config must be a GyaoPlayerContainer or null, or the cast
        // throws.
        final GyaoPlayerContainer container = (GyaoPlayerContainer) PlayerManager.touchPlayer(config);
        // An error view is installed only when there is no container or the container has no error
        // view yet. A container that is already unprepared is just reported again as it is.
        if (container == null || container.isPrepared()) {

            final GyaoPlayerContainer c;
            final PlayerView errorView;
            if (container == null) {
                c = createContainer();
                PlayerManager.putPlayer(config, c);
            } else {
                c = container;
            }
            errorView = createPlayerView();
            // Uses the main and ad views that loadPlayer created.
            errorView.showErrorView(mainView, adView);
            c.setGyaoPlayerView(errorView);

            if (viewListener != null) {
                viewListener.onResult(detachFromParent(c), style);
            }
            if (eventListener != null) {
                eventListener.onResult(config, style);
            }
        } else {
            if (viewListener != null) {
                viewListener.onResult(detachFromParent(container), style);
            }
            if (eventListener != null) {
                eventListener.onResult(config, style);
            }
        }
    }

    public boolean start(Context ctx, PlayerConfig conf, LoadListener listener) {
        // Returns before any field is assigned, so a rejected call leaves the earlier state alone.
        if (ctx == null || conf == null || listener == null)
            return false;
        context = ctx;
        config = conf;
        viewListener = listener;

        return loadPlayer();
    }

    void load(Context ctx,
                      PlayerConfig conf,
                      PlayerListenerSet p,
                      FullscreenPlayerContainerView mainView,
                      VastAdView adView,
                      PlayerLoadCallback callback) {
        // Missing inputs fail through the callback, and a null callback is tolerated. A missing
        // player alone is created instead of failing.
        if (ctx == null || conf == null || mainView == null || adView == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        if (p == null) {
            p = createPlayer(ctx, conf);
        }
        // The callbacks wrap the PlayerLoadCallback, so results go there and not to this object's
        // onSuccess or onFailure.
        startPlayer(p, conf, mainView, adView, createSuccessCallback(callback, p), createErrorCallback(callback));
    }

    @VisibleForTesting
    BasePlayerView detachFromParent(@NonNull BasePlayerView child) {
        // Clear the pressed state before the view is moved.
        if (child.isPressed()) {
            child.setPressed(false);
        }

        // The child is removed from its old parent so the listener can add it to another view
        // group, which addView refuses for a view that still has a parent.
        ViewParent oldParent = child.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(child);
        }
        return child;
    }

    @VisibleForTesting
    void showPlayer(@Nullable jp.co.weltalin.gyao.foundation.player.Player2 containerPlayer) {
        final PlayerView playerView = createPlayerView();
        // A loaded player is attached together with the stored player field; with null, a
        // thumbnail player is attached instead.
        if (containerPlayer != null) {
            playerView.attachPlayer(containerPlayer, player, mainView, adView);
        } else {
            /* no player loaded yet: show the thumbnail player */
            playerView.attachThumbnailPlayer(mainView, adView);
        }

        // Reuses the registered container or creates and registers one, and setGyaoPlayerView
        // replaces any earlier child.
        GyaoPlayerContainer container = (GyaoPlayerContainer) PlayerManager.touchPlayer(config);
        if (container == null) {
            container = createContainer();
            PlayerManager.putPlayer(config, container);
        }
        container.setGyaoPlayerView(playerView);

        if (viewListener != null) {
            viewListener.onStart(detachFromParent(container));
        }
        if (eventListener != null) {
            eventListener.onStart(config);
        }
    }

    @VisibleForTesting
    AdPlayerView2 createAdView() {
        return AdPlayerView2.createAdView(context, null);
    }

    @VisibleForTesting
    MainPlayerView createMainView() {
        return MainPlayerView.createMainView(context, null);
    }

    @VisibleForTesting
    ExtendedItem createRequest(String error) {
        return new ExtendedItem(config.code, config.label, config.value, -1, error);
    }

    @VisibleForTesting
    void startPlayer(PlayerListenerSet p,
                     PlayerConfig conf,
                     FullscreenPlayerContainerView mainView,
                     VastAdView adView,
                     SuccessCallback successCallback,
                     ErrorCallback errorCallback) {
        // The arguments are positional; the sixth is the literal 0.
        p.play(conf.label,
                conf.sessionId,
                conf.keyName,
                mainView,
                conf.autoPlay,
                0,
                conf.startTime,
                conf.endTime,
                successCallback,
                errorCallback,
                adView,
                conf.hasSubtitle);
    }

    @VisibleForTesting
    PlayerListenerSet createPlayer(Context ctx, PlayerConfig conf) {
        return new PlayerListenerSet(ctx,
                conf.videoId,
                conf.title,
                conf.genreId,
                conf.ageRating,
                conf.width,
                conf.height,
                conf.muted,
                conf.isLive,
                false);
    }

    @VisibleForTesting
    GyaoPlayerContainer createContainer() {
        return new GyaoPlayerContainer(context, config);
    }

    @VisibleForTesting
    PlayerView createPlayerView() {
        return new PlayerView(context, config);
    }

    @VisibleForTesting
    ErrorCallback createErrorCallback(final PlayerLoadCallback callback) {
        // The throwable is dropped; the callback only learns that loading failed.
        return new ErrorCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        };
    }

    @VisibleForTesting
    SuccessCallback createSuccessCallback(final PlayerLoadCallback callback, final PlayerListenerSet player) {
        // Reports both the loaded Player2 and the PlayerListenerSet that produced it.
        return new SuccessCallback() {
            @Override
            public void onSuccess(Player2 loadedPlayer) {
                if (callback != null) {
                    callback.onLoaded(loadedPlayer, player);
                }
            }
        };
    }

    @Override
    public void onFailure(Throwable throwable) {
        // getMessage may return null, which handleError accepts.
        handleError(throwable.getMessage());
    }

    @Override
    public void onSuccess(jp.co.weltalin.gyao.foundation.player.Player2 player) {
        showPlayer(player);
    }

    /**
     * The result interface for load: onLoaded on success, and onFailed on bad input or when
     * playback fails.
     */
    interface PlayerLoadCallback {
        void onLoaded(@NonNull Player2 player, @NonNull PlayerListenerSet p);
        void onFailed();
    }
}
