// Stands in for the in-house video player SDK (jp.co.weltalin.android.ymlv), which is not published:
// a small working replacement with only the members the app calls. Each player kind in the app
// (ad, content) extends it and supplies the playback behaviour.
package jp.co.weltalin.android.ymlv;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.listener.EventListener2;
import model.DetailedItem;
import model.Item;
import model.PlayerConfig;

/**
 * A player shown in a list or page, registered in the app's player registry, which starts the
 * best-placed one and stops the rest.
 */
public abstract class BasePlayerView extends FrameLayout {

    @Nullable
    private Item item;

    /** What the player plays: its item (id: the item's code) and its config's extra data; null for none. */
    @Nullable
    protected final PlayData playData;

    public static final class PlayData {
        public final int id;
        public final String label;
        public final String value;
        public final String extras;

        PlayData(Item item) {
            id = item.code;
            label = item.label;
            value = item.value;
            extras = item instanceof PlayerConfig ? ((PlayerConfig) item).extraData : null;
        }
    }

    public BasePlayerView(@NonNull Context context) {
        super(context);
        playData = null;
    }

    /** A player for the item (code, label, value) it is registered under. */
    public BasePlayerView(@NonNull Context context, @NonNull Item item) {
        super(context);
        this.item = item;
        playData = new PlayData(item);
    }

    /** The item with no size and no state yet, for a player that has nothing to report. */
    @NonNull
    protected DetailedItem getDefaultPlayerViewInfoData() {
        return item == null ? new DetailedItem(0, null, null, 0, 0, false, false, false, false, null)
                : new DetailedItem(item.code, item.label, item.value, 0, 0, false, false, false, false, null);
    }

    public abstract void setKeyName(@NonNull String keyName);

    /** Gives the player the visible part of the page it sits in; the chosen player plays in it. */
    public abstract void setViewport(float visibleWidth, float visibleHeight, int x, int y, int width, int height);

    public abstract boolean isPlaying();

    public abstract boolean isPrepared();

    /** Returns false when the player cannot take the volume (for instance, it is not visible enough). */
    public abstract boolean setVolume(float volume);

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void release();

    public abstract void hideControls();

    public abstract void setRewindForwardButtonVisibility(boolean visible);

    public abstract void setOnPlayerViewListener(@Nullable EventListener2 listener);

    /** The player's item (code, label, value) with its current size and state. */
    public abstract DetailedItem getPlayerViewInfo();
}
