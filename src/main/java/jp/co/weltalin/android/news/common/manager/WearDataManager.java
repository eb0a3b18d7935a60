/*
 * Writes phone data into the wearable data layer through putData, which creates a request at a
 * path, lets a DataCallback fill its DataMap and sends it marked urgent. The settings, topic and
 * image writers each wrap putData with their own callback and path. A flag in the "wear_data"
 * preferences records that the initial settings were put; sendInitialSettings sets it and
 * isFirstUpdate reads it.
 */
package jp.co.weltalin.android.news.common.manager;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import appcontext.AppContextHolder;
import jp.co.weltalin.android.news.config.OverlayPaths;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.v2.domain.Topics;

/**
 * Puts the phone's data for the paired watch into the wearable data layer: the topic list, the
 * settings and the images the watch asked for.
 */
public final class WearDataManager {
    public static final String SETTINGS_PATH = OverlayPaths.SETTINGS_PATH;
    /**
     * Image items end with the slot position: position 3 writes "/news/image/3", so a newer image
     * replaces the older one at the same slot.
     */
    public static final String IMAGE_PATH = "/news/image/";
    private static final String KEY_INITIAL_SENT = "initial_settings_sent";

    /** Writes the data of one data item. */
    public interface DataCallback {
        void onFillData(DataMap map);
    }

    private WearDataManager() {
    }

    /**
     * A new Preferences wrapper on each call, always over the app-wide context rather than a
     * caller's.
     */
    private static Preferences prefs() {
        return new Preferences(AppContextHolder.getContext(), "wear_data");
    }

    /** Whether the initial settings have never been sent to a watch. */
    public static boolean isFirstUpdate() {
        return !prefs().getBoolean(KEY_INITIAL_SENT, false);
    }

    public static void sendInitialSettings(Context context) {
        // The flag is set before the put is issued and whatever its result, so isFirstUpdate
        // returns false from here on.
        prefs().putBoolean(KEY_INITIAL_SENT, true);
        putData(map -> putSettings(context, map), SETTINGS_PATH);
    }

    /** The settings the watch shows: whether the phone posts news notifications. */
    public static void putSettings(Context context, DataMap map) {
        map.putBoolean("notification", NotificationManagerCompat.from(context).areNotificationsEnabled());
        // The time makes every put a changed item, so the data layer passes it on even when the
        // notification value is unchanged.
        map.putLong("time", System.currentTimeMillis());
    }

    public static Task<DataItem> putData(DataCallback callback, String path) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        callback.onFillData(request.getDataMap());
        // The returned Task can be awaited by the caller.
        return Wearable.getDataClient(AppContextHolder.getContext()).putDataItem(request.asPutDataRequest().setUrgent());
    }

    public static void putArticles(List<Topics> topics) {
        putData(map -> {
            ArrayList<DataMap> list = new ArrayList<>();
            for (Topics t : topics) {
                DataMap item = new DataMap();
                item.putString("id", t.getId());
                item.putString("title", t.getTopicsTitle());
                // A topic is expected to carry an image here; getImage() is not null-checked.
                item.putString("imageUrl", t.getImage().getUrl());
                list.add(item);
            }
            map.putDataMapArrayList("articles", list);
        }, OverlayPaths.ARTICLES_PATH);
    }

    public static void putImage(String url, int position, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        putData(map -> {
            map.putString("url", url);
            map.putAsset("image", Asset.createFromBytes(out.toByteArray()));
        }, IMAGE_PATH + position);
    }
}
