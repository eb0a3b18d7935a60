package jp.co.weltalin.android.news.core.feed.logic;

import android.content.Context;

import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * The feed's load state kept across launches: the time of the last good load, and the requests other
 * screens leave for the top screen to reload or reset its feed.
 */
public class FeedLoadStore {
    private static final String NAME = "feed_load";
    private final Preferences preferences;

    public FeedLoadStore(Context context) {
        preferences = new Preferences(context, NAME);
    }

    /** 0 while no load has succeeded. */
    public long getLastLoadTime() {
        return preferences.getLong("last_load_time", 0L);
    }

    void setLastLoadTime(long time) {
        preferences.putLong("last_load_time", time);
    }

    public boolean isReloadRequested() {
        return preferences.getBoolean("reload_requested", false);
    }

    public void setReloadRequested(boolean requested) {
        preferences.putBoolean("reload_requested", requested);
    }

    public boolean isResetRequested() {
        return preferences.getBoolean("reset_requested", false);
    }
}
