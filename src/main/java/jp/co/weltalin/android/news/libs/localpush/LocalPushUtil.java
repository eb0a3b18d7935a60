package jp.co.weltalin.android.news.libs.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;

/**
 * The legacy local pushes that invite the user to set an area ("tag_area") or to log in ("tag_login"):
 * one is scheduled at a time, three days ahead, as a broadcast with the tag that NewsLocalPushReceiver
 * turns into a notification. The scheduled tag is kept so the alarm can be set again after a reboot.
 */
public class LocalPushUtil {
    public static final String ACTION = "jp.co.weltalin.android.news.libs.localpush.ACTION";
    static final long DELAY_MILLIS = 3L * 24 * 60 * 60 * 1000;
    private static final String NAME = "local_push";
    private static final String KEY_TAG = "scheduled_tag";

    private LocalPushUtil() {
    }

    /** Schedules the invitation the user still needs: the area one first, then the login one; none when both are done. */
    public static void schedule(Context context) {
        if (!AreaSettings.hasAnySetting(context)) {
            schedule(context, "tag_area");
        } else if (!OldYConnect.isLoggedIn(context)) {
            schedule(context, "tag_login");
        }
    }

    public static void schedule(Context context, String tag) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra("tag_local_push", tag);
        PendingIntent operation = PendingIntent.getBroadcast(context, 16, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAY_MILLIS, operation);
        new Preferences(context, NAME).putString(KEY_TAG, tag);
    }

    public static String getScheduledTag(Context context) {
        return new Preferences(context, NAME).getString(KEY_TAG, null);
    }

    public static void clearScheduledTag(Context context) {
        new Preferences(context, NAME).remove(KEY_TAG);
    }
}
