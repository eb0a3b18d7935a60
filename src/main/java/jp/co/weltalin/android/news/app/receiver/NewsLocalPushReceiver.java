/*
 * Receives scheduled local-push alarms and system boot/update broadcasts. A local-push action
 * carries a tag: "tag_area" or "tag_login" may post a notification that opens TopActivity, and
 * then the saved tag is cleared. Boot completion or replacement of this app's package reads the
 * saved tag back through LocalPushUtil and schedules it again. showNotification builds and posts
 * each notification.
 */
package jp.co.weltalin.android.news.app.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.TopActivity;
import jp.co.weltalin.android.news.common.LaunchSource;
import jp.co.weltalin.android.news.constants.NotificationIds;
import jp.co.weltalin.android.news.libs.localpush.LocalPushUtil;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.domain.LocalPushLogger;

public class NewsLocalPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null or empty inputs, and unknown actions, return without doing anything.
        if (context == null || intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {

            case "jp.co.weltalin.android.news.libs.localpush.ACTION": {
                final String tag = intent.getStringExtra("tag_local_push");
                // A missing or empty tag skips both handling and the clearing of the saved tag.
                if (!TextUtils.isEmpty(tag)) {
                    handlePushTag(context, tag);
                    // Cleared after handling, so this tag is not scheduled again at the next boot
                    // or app update.
                    LocalPushUtil.clearScheduledTag(context);
                }
                break;
            }

            // Both system events share this branch: if a tag is still saved, it is scheduled
            // again.
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_MY_PACKAGE_REPLACED: {
                final String tag = LocalPushUtil.getScheduledTag(context);
                if (!TextUtils.isEmpty(tag)) {
                    LocalPushUtil.schedule(context, tag);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Each known tag checks its condition before posting, and sends its receive log whether or not
     * a notification was shown. Unknown tags do nothing.
     */
    private void handlePushTag(final Context context, final String tag) {
        final Resources resources = context.getResources();
        switch (tag) {

            case "tag_area": {
                // The area reminder is shown only while no area setting exists.
                if (!AreaSettings.hasAnySetting(context)) {
                    // The intent opens TopActivity with the "prefecture" argument; NEW_TASK is
                    // needed to start an activity from a receiver context.
                    final Intent intent = TopActivity.createIntent(context, "prefecture", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, LaunchSource.LOCAL_PUSH_AREA);

                    final String content = resources.getString(R.string.local_push_area_text);
                    final String tickerText = resources.getString(R.string.local_push_area_title);
                    // Request code 100 differs from the login code 101, so the two PendingIntents
                    // stay separate. FLAG_CANCEL_CURRENT replaces any earlier one with the same
                    // code. FLAG_IMMUTABLE is required for PendingIntents targeting Android 12 and
                    // later.
                    final PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    showNotification(context, NotificationIds.localPushArea(), contentIntent, tickerText, content, tickerText);
                }
                // The empty second argument is sent in both branches.
                LocalPushLogger.INSTANCE.sendReceive("area", "");
                break;
            }

            // The login reminder is shown only while OldYConnect reports no login.
            case "tag_login": {
                if (!OldYConnect.isLoggedIn(context)) {
                    final Intent intent = TopActivity.createIntent(context, "theme", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, LaunchSource.LOCAL_PUSH_LOGIN);
                    final String content = resources.getString(R.string.local_push_login_text);
                    final String tickerText = resources.getString(R.string.local_push_login_title);
                    final PendingIntent contentIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    showNotification(context, NotificationIds.localPushLogin(), contentIntent, tickerText, content, tickerText);
                }
                LocalPushLogger.INSTANCE.sendReceive("login", "");
                break;
            }

            default:
                break;
        }
    }

    /**
     * The ticker text is also passed as the title by both callers. Each tag has its own
     * notification id, so posting again for the same tag replaces its notification instead of
     * adding a new one.
     */
    private void showNotification(final Context context, final int id, final PendingIntent contentIntent, final String contentTitle, final String contentText, final String tickerText) {
        // Posts to the "default" channel id, which this method does not create.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setTicker(tickerText);
        builder.setWhen(System.currentTimeMillis());
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        // BigTextStyle lets the full body show when the notification is expanded.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(contentText));
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.ic_status);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_138));

        // Lock-screen visibility is set only on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
    }
}
