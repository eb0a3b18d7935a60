/*
 * Feeds a push to MessagingService through onMessageReceived, as the messaging library would, then
 * runs by hand the work that push enqueues on NewsGcmService. It checks the single resulting
 * notification and the article its tap opens. Robolectric's job scheduler shadow discards enqueued
 * work items, so the nested shadow records each one in a static list. The test clears that list
 * first, then replays every recorded intent through the service's non-public onHandleWork.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.app.receiver.NewsGcmService;
import jp.co.weltalin.android.news.v2.app.notification.MessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/** A push message handed to the messaging service as the platform would: a notification is posted, and a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushReceivedTest.WorkKeepingJobScheduler.class)
public class PushReceivedTest {

    @Test
    public void articlePushIsShownAndOpensTheArticle() throws Exception {
        // The list is static and lives for the whole JVM, shared with PushRulesTest, so it is
        // cleared before any push is sent.
        WorkKeepingJobScheduler.work.clear();
        Application app = RuntimeEnvironment.getApplication();
        MessagingService messaging = Robolectric.buildService(MessagingService.class).create().get();
        // The whole push travels as JSON in the "news" data entry; its articleId later shows up as
        // the key_id extra of the tap intent.
        messaging.onMessageReceived(new RemoteMessage.Builder("news@push").addData("news",
                "{\"type\":\"selection\",\"id\":3,\"articleId\":\"a-top-003\",\"service\":\"news\","
                        + "\"ticker\":\"図書館の開館時間、来月から延長\",\"title\":\"ニュース速報\","
                        + "\"text\":\"図書館の開館時間、来月から延長\"}").build());

        // The job system runs the enqueued work on the push service.
        NewsGcmService service = Robolectric.buildService(NewsGcmService.class).create().get();
        // onHandleWork is not public, so it is reached through reflection; invoking it directly
        // runs the work synchronously on the test thread.
        Method onHandleWork = NewsGcmService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        // The recorded items are replayed in the order they were enqueued, each with its own
        // intent.
        for (JobWorkItem work : WorkKeepingJobScheduler.work) {
            onHandleWork.invoke(service, work.getIntent());
        }

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("ニュース速報", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("図書館の開館時間、来月から延長", shadowOf(shown.get(0)).getContentText().toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(DetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("a-top-003", tap.getStringExtra("key_id"));
    }

    /** The job scheduler, keeping the work enqueued to a job (the framework's shadow drops it). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static so that the test can read what the shadow instance recorded; the list keeps
         * growing until a test clears it.
         */
        static final List<JobWorkItem> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The item is recorded before delegating, which keeps it even though the parent shadow
            // drops it. The parent's return code is passed back unchanged.
            work.add(item);
            return super.enqueue(job, item);
        }
    }
}
