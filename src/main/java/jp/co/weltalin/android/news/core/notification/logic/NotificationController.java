package jp.co.weltalin.android.news.core.notification.logic;

import android.app.Activity;

import java.util.HashMap;

import app.logging.CustomLogBuilder;
import app.notification.NotificationServiceFactoryKt;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * Follows whether the OS lets the app notify: update() reads the setting now, update(boolean) stores it
 * and, when it changed since the last stored value and logChange is true, logs the change.
 */
public class NotificationController {
    private static final String NAME = "notification_state";
    private final Preferences preferences;
    private boolean enabled;

    public NotificationController(Activity activity) {
        preferences = new Preferences(activity.getApplicationContext(), NAME);
    }

    public void update() {
        enabled = NotificationServiceFactoryKt.notificationOSSettingsServiceFactory().notificationEnabled();
    }

    public void update(boolean logChange) {
        boolean stored = preferences.getBoolean("os_enabled", enabled);
        preferences.putBoolean("os_enabled", enabled);
        if (logChange && stored != enabled) {
            HashMap<String, String> data = new HashMap<>();
            data.put("enabled", String.valueOf(enabled));
            new CustomLogBuilder("YOUR_HIERARCHY_ID").sendEvent("os_notification", data);
        }
    }
}
