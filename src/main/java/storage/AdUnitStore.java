package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Video-ad state kept on the device between app runs: the ad unit each ad view was loaded for and
 * the tracking events already fired for an ad (so track-once events stay fired).
 */
public final class AdUnitStore {
    private static final String PREFS_NAME = "video_ad_store";
    private static final String AD_UNIT_PREFIX = "adunit_";
    private static final String EVENTS_PREFIX = "events_";

    private AdUnitStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Remembers the ad unit the ad view {@code viewId} was loaded for. */
    public static void save(Context context, String adUnitId, String viewId) {
        if (context == null || viewId == null) {
            return;
        }
        prefs(context).edit().putString(AD_UNIT_PREFIX + viewId, adUnitId).apply();
    }

    /** Stores a copy of {@code set} under {@code key}; a null set removes the entry. */
    public static void saveStringSet(Context context, String key, Set<String> set) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (set == null) {
            editor.remove(EVENTS_PREFIX + key);
        } else {
            editor.putStringSet(EVENTS_PREFIX + key, new HashSet<>(set));
        }
        editor.apply();
    }

    /** The set stored under {@code key} as a new modifiable set; empty when nothing is stored. */
    public static Set<String> loadStringSet(Context context, String key) {
        if (context == null || key == null) {
            return new HashSet<>();
        }
        Set<String> stored = prefs(context).getStringSet(EVENTS_PREFIX + key, null);
        return stored == null ? new HashSet<String>() : new HashSet<>(stored);
    }
}
