// Stands in for the in-house video player SDK's manager (jp.co.weltalin.android.ymlv), which is not
// published: a small working replacement with only the members the app calls. Opening a video
// starts the app's own player path (PlayerLauncher: video info, content player, player views) and,
// as the SDK's full-screen player would, takes the player's controller out of its host view, shows
// it over the screen and starts it.
package jp.co.weltalin.android.ymlv;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.listener.LoadListener;
import controller.PlayerController;
import jp.co.weltalin.android.ymlv.player.ad.AdLoader;
import jp.co.weltalin.android.ymlv.player.content.yvp.PlayerLauncher;
import jp.co.weltalin.android.ymlv.player.content.yvp.YvpPlaybackView;
import jp.co.weltalin.android.yvp.player.YvpPlayer;
import model.ExtendedItem;
import model.Item;
import model.PlayerConfig;
import view.PlayerView;

/**
 * Process-wide player settings: the shared mute state and the player of the video last opened.
 */
public final class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    /** Shared by every player; players read it when they start or toggle sound. */
    public volatile boolean muted;

    /** The controller shown full screen for the video last opened, once its player view came. */
    @Nullable
    private volatile PlayerController fullScreenController;

    @Nullable
    private BasePlayerView hostView;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Opens the video of item (code, label: the content's domain, value: its content id) full
     * screen, replacing the one opened before.
     */
    public void openPlayer(Context context, Item item) {
        PlayerConfig config = new PlayerConfig(item.code, item.label, item.value, item.value);
        config.playerMode = "fullscreen";
        new PlayerLauncher(context).play(config, new LoadListener() {
            @Override
            public void onStart(BasePlayerView player) {
                PlayerController controller = show(context, player);
                if (controller != null) {
                    controller.togglePlayPause();
                }
            }

            @Override
            public void onResult(BasePlayerView player, ExtendedItem error) {
                show(context, player);
                android.util.Log.w("PlayerManager", "video " + item.value + ": " + error.extraLabel);
            }
        });
    }

    /**
     * Loads the ad video of config (label: the ad's video source, adData: the ad) into an ad
     * player, which comes to listener loaded (onStart) or failed (onResult); it plays once shown.
     */
    public void playDefault(Context context, PlayerConfig config, LoadListener listener) {
        new AdLoader().loadAd(context, config, listener, false, true);
    }

    /** Moves the host view's controller (player or error view) over the activity's screen. */
    @Nullable
    private PlayerController show(Context context, BasePlayerView hostView) {
        PlayerController controller = ((PlayerView) hostView).getController();
        PlayerController previous = fullScreenController;
        if (previous != null && previous != controller && previous.getParent() instanceof ViewGroup) {
            ((ViewGroup) previous.getParent()).removeView(previous);
        }
        if (this.hostView != null && this.hostView != hostView) {
            this.hostView.release();
        }
        this.hostView = hostView;
        fullScreenController = controller;
        if (controller != null && context instanceof Activity && controller.getParent() == null) {
            ((Activity) context).addContentView(controller, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return controller;
    }

    /** The controller shown full screen, if any. */
    @Nullable
    public PlayerController getFullScreenController() {
        return fullScreenController;
    }

    /** The content player shown full screen, once its video info has come. */
    @Nullable
    public YvpPlayer getPlayer() {
        PlayerController controller = fullScreenController;
        return controller instanceof YvpPlaybackView ? ((YvpPlaybackView) controller).getYvpPlayer() : null;
    }
}
