package push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.v2.app.MyLocalNotificationReceiver;
import jp.co.weltalin.android.news.v2.app.loacalnotification.TimelineLocalNotificationReceiver;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local notifications: after a restart the alarms are set; when they go off the weekly report and the timeline digest are posted. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest extends StandInServerTest {
    @Test
    public void alarmsPostTheWeeklyReportAndTheTimelineDigest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        freshProcessLifecycle(app);
        // The system names the app's process after its package (Robolectric leaves it unset); WorkManager
        // runs work only in that process.
        app.getApplicationInfo().processName = app.getPackageName();
        // One WorkManager per process: this test's application gets its own (the class path has no work-testing).
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, new Configuration.Builder().build()));
        // The user reads an article: the app comes to the front and the read is kept in the history.
        DetailBuilder.create(app).setArticle("a-top-001", "news").setTitle("駅前の再開発計画、住民説明会を開催").setReferrer("list").start();
        Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitForLoads();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        // Both share one notification id: each replaces what the other posted.
        Notification report = fire(MyLocalNotificationReceiver.class, NavigationActivity.class);
        assertEquals("history", shadowOf(report.contentIntent).getSavedIntent().getStringExtra("tag_local_notification_type"));

        Notification digest = fire(TimelineLocalNotificationReceiver.class, DetailActivity.class);
        assertEquals("図書館の開館時間、来月から延長", shadowOf(digest).getContentText().toString());
        Intent tap = shadowOf(digest.contentIntent).getSavedIntent();
        assertEquals("a-top-003", tap.getStringExtra("key_id"));
    }

    /**
     * A new process: the process lifecycle starts over and watches this test's application. The JVM keeps
     * ProcessLifecycleOwner from the tests before, bound to their applications, so the app's foreground
     * observer would never see this test's screen come to the front.
     */
    private static void freshProcessLifecycle(Application app) throws Exception {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        for (String[] field : new String[][] {{"startedCounter", "0"}, {"resumedCounter", "0"}, {"pauseSent", "true"}, {"stopSent", "true"}}) {
            Field f = ProcessLifecycleOwner.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(owner, field[1].equals("0") ? (Object) 0 : (Object) true);
        }
        ProcessLifecycleOwner.Companion.init$lifecycle_process_release(app);
    }

    /** Fires the alarm set for the receiver and returns the notification then shown, once it opens the screen. */
    private static Notification fire(Class<?> receiver, Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                alarms.fireAlarm(alarm);
            }
        }
        List<Notification> shown = null;
        for (int i = 0; i < 5 && (shown == null || !opens(shown.get(0), screen)); i++) {
            waitForLoads();
            shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
            assertEquals(1, shown.size());
        }
        assertEquals(screen.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        return shown.get(0);
    }

    private static boolean opens(Notification notification, Class<?> screen) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName().equals(screen.getName());
    }
}
