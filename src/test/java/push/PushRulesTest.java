/*
 * Sends seven pushes of varied types through MessagingService, then replays the recorded job work
 * on NewsGcmService as PushReceivedTest does. It maps the title of each posted notification to the
 * activity its tap opens. The expected map has three entries: the second selection push replaces
 * the first, the emg1 and newspaper pushes each post their own, and the last three post nothing.
 * It reuses the job scheduler shadow of PushReceivedTest and that shadow's static work list.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import jp.co.weltalin.android.news.activity.DisasterDetailActivity;
import jp.co.weltalin.android.news.app.receiver.NewsGcmService;
import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperActivity;
import jp.co.weltalin.android.news.v2.app.notification.MessagingService;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which pushes are shown (one per type, the newest replacing), which are dropped, and where a tap leads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushReceivedTest.WorkKeepingJobScheduler.class)
public class PushRulesTest {

    @Test
    public void pushesAreShownOncePerTypeOrDropped() throws Exception {
        // Cleared because the list is static and may still hold work left by another test in the
        // same JVM.
        PushReceivedTest.WorkKeepingJobScheduler.work.clear();
        String[] pushes = {
                "{\"type\":\"selection\",\"service\":\"news\",\"articleId\":\"a-top-003\",\"title\":\"first\"}",
                // same type: replaces the first; a topic push opens the topic
                "{\"type\":\"selection\",\"service\":\"tpc\",\"articleId\":\"6400001\",\"title\":\"topic\"}",
                "{\"type\":\"emg1\",\"id\":7,\"title\":\"quake\",\"text\":\"M5\"}",
                "{\"type\":\"newspaper\",\"archive\":{\"type\":\"newspaper_morning\"},\"title\":\"paper\",\"text\":\"t\"}",
                // dropped: area-bound disaster type with no prefecture set, no type, a type the app does not take
                "{\"type\":\"rain\",\"title\":\"rain\"}",
                "{\"title\":\"typeless\"}",
                "{\"type\":\"weather\",\"title\":\"unknown\"}",
        };
        MessagingService messaging = Robolectric.buildService(MessagingService.class).create().get();
        // Pushes are sent in array order, so the second selection push is handled after the first,
        // which is what lets it replace the first.
        for (String push : pushes) {
            messaging.onMessageReceived(new RemoteMessage.Builder("news@push").addData("news", push).build());
        }
        NewsGcmService service = Robolectric.buildService(NewsGcmService.class).create().get();
        Method onHandleWork = NewsGcmService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        // The shadow's list keeps items in enqueue order, so the service handles the pushes in the
        // order they were sent.
        for (JobWorkItem work : PushReceivedTest.WorkKeepingJobScheduler.work) {
            onHandleWork.invoke(service, work.getIntent());
        }

        Application app = RuntimeEnvironment.getApplication();
        // A TreeMap keyed by title makes the comparison independent of posting order; two
        // notifications with the same title would collapse into one entry.
        Map<String, String> shown = new TreeMap<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            shown.put(shadowOf(n).getContentTitle().toString(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        Map<String, String> expected = new TreeMap<>();
        expected.put("topic", TopicsDetailActivity.class.getName());
        expected.put("quake", DisasterDetailActivity.class.getName());
        expected.put("paper", NewspaperActivity.class.getName());
        // Map equality checks both which titles were posted and where each one leads. "first" must
        // be absent because the topic push replaced it, and no dropped push may appear.
        assertEquals(expected, shown);
    }
}
