/*
 * Sends a push through the older broadcast action, with its payload as a JSON string in the "news"
 * extra, while the keyguard reports restricted input. It then checks two results. First, exactly
 * one notification is posted, and its tap intent opens DetailActivity for the article. Second, a
 * PushDialogActivity is started that carries the parsed payload.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.PushDialogActivity;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push through the older transport's broadcast: on a locked device it is posted and the lock-screen dialog shows it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPushTest {

    @Test
    public void pushBroadcastIsShownAndOpensTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // Restricted input mode makes the keyguard report the device as locked, the condition
        // under which this test expects the dialog to be started.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        // The whole push is the JSON in the news extra; its articleId becomes the key_id extra of
        // the tap intent checked below.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("news", "{\"type\":\"selection\",\"id\":3,\"articleId\":\"a-top-003\",\"service\":\"news\","
                        + "\"title\":\"ニュース速報\",\"text\":\"図書館の開館時間、来月から延長\"}"));
        // Broadcast delivery and any work it posts run on the main looper, so nothing is posted
        // until the looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("ニュース速報", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("図書館の開館時間、来月から延長", shadowOf(shown.get(0)).getContentText().toString());
        // getSavedIntent returns the intent wrapped by the PendingIntent, so its target can be
        // checked without firing it.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("a-top-003", tap.getStringExtra("key_id"));

        // The dialog is started from the application context, so its intent is read from the
        // application's shadow rather than from an activity.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The "GCM" extra holds the deserialized payload object, whose text must match the text
        // field of the JSON.
        assertEquals("図書館の開館時間、来月から延長", ((GCMReceiveData) dialog.getSerializableExtra("GCM")).getText());
    }
}
