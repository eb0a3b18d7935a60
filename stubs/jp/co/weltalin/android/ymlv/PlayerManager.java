// Stands in for the in-house video player SDK's manager (jp.co.weltalin.android.ymlv), which is not
// published: a small working replacement with only the members the app calls. Opening a video
// starts the app's own player path (video info, then the content player), as the SDK's host would;
// the SDK's own full-screen screen is not part of it.
package jp.co.weltalin.android.ymlv;

import android.content.Context;

import androidx.annotation.Nullable;

import app.video.player.VideoPlayerManager;
import callback.YvpPlayerListener;
import jp.co.weltalin.android.yvp.error.YvpError;
import jp.co.weltalin.android.yvp.player.YvpPlayer;
import jp.co.weltalin.android.yvp.player.params.YvpPlayerParams;
import jp.co.weltalin.android.yvp.videoinfo.params.YvpRequestParams;
import model.Item;

/**
 * Process-wide player settings: the shared mute state and the video last asked to open.
 */
public final class PlayerManager {
    private static final PlayerManager INSTANCE = new PlayerManager();

    /** Shared by every player; players read it when they start or toggle sound. */
    public volatile boolean muted;

    @Nullable
    private volatile Item openedItem;

    /** The content player of the video last opened, once its video info has come. */
    @Nullable
    private volatile YvpPlayer player;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Opens the video of item (code, label: the content's domain, value: its content id): loads its
     * video info and starts the content player with it, replacing the one opened before.
     */
    public void openPlayer(Context context, Item item) {
        openedItem = item;
        YvpRequestParams request = new YvpRequestParams(item.label, item.value, null, null, false);
        YvpPlayerParams params = new YvpPlayerParams(null, "fullscreen", null, null, true, 0, 0,
                YvpPlayerParams.YvpVideoViewType.VIDEO_VIEW_TEXTURE);
        new VideoPlayerManager(context).requestVideoInfo(request, params, new YvpPlayerListener() {
            @Override
            public void onPlayerReady(YvpPlayer ready) {
                if (player != null) {
                    player.release();
                }
                player = ready;
                if (!muted) {
                    ready.unmute();
                }
                ready.play();
            }

            @Override
            public void onError(YvpError error) {
                android.util.Log.w("PlayerManager", "video " + item.value + ": " + error.getDetail());
            }
        }, null);
    }

    @Nullable
    public YvpPlayer getPlayer() {
        return player;
    }
}
