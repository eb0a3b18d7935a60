package jp.co.weltalin.android.news.common.sync.core;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import jp.co.weltalin.android.news.common.util.ResultListener;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * Keeps the watch's copy of the phone's settings in step: sync reports true when the settings must
 * be sent again (a forced sync, nothing sent yet, or the notification setting changed since).
 */
public class SyncManager {
    private static final String KEY_NOTIFICATION = "notification";

    private final Context context;
    private final ResultListener<Boolean> listener;
    private final Preferences prefs;

    public SyncManager(Context context, ResultListener<Boolean> listener) {
        this.context = context;
        this.listener = listener;
        this.prefs = new Preferences(context, "wear_sync");
    }

    public void sync(boolean force) {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean changed = force || !prefs.contains(KEY_NOTIFICATION)
                || prefs.getBoolean(KEY_NOTIFICATION, enabled) != enabled;
        prefs.putBoolean(KEY_NOTIFICATION, enabled);
        listener.onResult(changed);
    }
}
