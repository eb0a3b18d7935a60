package jp.co.weltalin.android.news.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The watch's own settings store. The stored value names the news watch face in use (set while
 * one of them runs), so the daily update is only asked for while a news face is shown.
 */
public class WearSettings {
    private static final String KEY_VALUE = "stored_value";
    private static final String KEY_LAYOUT_READY = "layout_ready";

    private final SharedPreferences prefs;
    private final boolean round;

    public WearSettings(Context context) {
        prefs = context.getSharedPreferences("wear_settings", Context.MODE_PRIVATE);
        round = context.getResources().getConfiguration().isScreenRound();
    }

    public boolean isRound() {
        return round;
    }

    /** True once the overlay's touch strip has been laid out on this watch. */
    public boolean isLayoutReady() {
        return prefs.getBoolean(KEY_LAYOUT_READY, false);
    }

    public void setLayoutReady() {
        prefs.edit().putBoolean(KEY_LAYOUT_READY, true).apply();
    }

    public String getStoredValue() {
        return prefs.getString(KEY_VALUE, null);
    }

    public void setStoredValue(String value) {
        prefs.edit().putString(KEY_VALUE, value).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
