package jp.co.weltalin.android.news.libs.push.receiver;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.settings.model.PushSettings;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.domain.NotificationChannelsKt;

/**
 * Receiver of the older push transport (GCM's RECEIVE broadcast, the push as JSON under the "news" extra). A push
 * whose type (its key) the subclass lets through and the user's settings allow is posted as a notification that
 * opens the subclass's target screen; on a locked device the subclass's dialog shows it as well.
 */
public abstract class GcmReceiverBase extends BroadcastReceiver {

    /** Whether pushes of this type are handled. */
    public abstract boolean isFilteredKey(String key);

    public abstract Class<?> getTargetActivity(GCMReceiveData type);

    public abstract int getNotificationId(String key);

    /** Drawable of the status bar icon. */
    public abstract int getSmallIcon(String key);

    /** Drawable of the large icon; 0 for none. */
    public abstract int getLargeIcon(String key);

    /** Colour resource of the notification's accent. */
    public abstract int getColor(String key);

    public abstract void showDialog(Context context, GCMReceiveData type, int index);

    @Override
    public void onReceive(Context context, Intent intent) {
        GCMReceiveData data;
        try {
            data = new Gson().fromJson(intent.getStringExtra("news"), GCMReceiveData.class);
        } catch (JsonSyntaxException e) {
            return;
        }
        if (data == null || TextUtils.isEmpty(data.getType()) || !isFilteredKey(data.getType())) {
            return;
        }
        String key = data.getType();
        if (!new PushSettings(PushSettings.createSettingsFromPreferences(context, OldYConnect.isLoggedIn(context))).isPushTypeEnabled(key)) {
            return;
        }
        int id = getNotificationId(key);
        Class<?> target = getTargetActivity(data);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        Intent open = target == DetailActivity.class
                ? DetailBuilder.create(context).setFromGcm(data).setReferrer("notification").setFlags(flags).build()
                : new Intent(context, target).setFlags(flags);
        open.putExtra("gcmData", data);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelsKt.notificationChannelId(data))
                .setSmallIcon(getSmallIcon(key))
                .setColor(ContextCompat.getColor(context, getColor(key)))
                .setTicker(data.getTicker())
                .setContentTitle(data.getTitle())
                .setContentText(data.getText())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(data.getText()))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (getLargeIcon(key) != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), getLargeIcon(key)));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());

        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard.inKeyguardRestrictedInputMode() && PushSettings.loadReceptionSettings(context).isPushDialogEnabled()) {
            showDialog(context, data, id);
        }
    }
}
