// Stands in for the in-house video player SDK's manager (jp.co.weltalin.android.ymlv), which is not
// published: a small working replacement with only the members the app calls. The SDK's own
// full-screen player is not part of it.
package jp.co.weltalin.android.ymlv;

import android.content.Context;

import androidx.annotation.Nullable;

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

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Asks for the video of item (code, label, value as given by the player that reported it) to be
     * shown. Without the SDK's player screen the request is only recorded.
     */
    public void openPlayer(Context context, Item item) {
        openedItem = item;
    }
}
