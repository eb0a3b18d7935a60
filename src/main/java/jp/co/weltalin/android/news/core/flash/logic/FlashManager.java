package jp.co.weltalin.android.news.core.flash.logic;

import android.content.Context;

import java.util.List;

import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsResponse;

/**
 * Knows whether a new flash (breaking news) topic came in: the feed loader reports the flash topics of
 * each load, and the newest one counts as unread until the top screen has once been told about it.
 */
public class FlashManager {
    private static final String NAME = "flash";
    private static final String KEY_SHOWN_ID = "shown_id";
    private static String newestId = null;

    private FlashManager() {
    }

    public static void update(Context context, List<TopicsResponse.Entry> flashItems) {
        newestId = (flashItems == null || flashItems.isEmpty()) ? null : flashItems.get(0).getId();
    }

    /** True once per new flash topic: the topic's id is kept as shown when this returns true. */
    public static boolean hasUnread(Context context) {
        Preferences preferences = new Preferences(context, NAME);
        if (newestId == null || newestId.equals(preferences.getString(KEY_SHOWN_ID, null))) {
            return false;
        }
        preferences.putString(KEY_SHOWN_ID, newestId);
        return true;
    }

    /** Drops what the last load reported, when the top screen goes away. */
    public static void release() {
        newestId = null;
    }
}
