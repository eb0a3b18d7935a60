/*
 * Drives the home-screen article widget through the system's paths. Two shadows are installed:
 * Host forwards provider-wide updates to each bound widget id, and Jobs records each enqueued work
 * item. runQueuedWork later hands those items to WidgetJobIntentService on the test thread. The
 * test binds widget 1, sends the update broadcast and runs the queued work, then checks the title
 * and category texts. It clicks the next button, then the category button, picks the row whose id
 * is economy and runs the work again. After each step the texts pushed for widget 1 are checked.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService;
import jp.co.weltalin.android.news.widget.activity.WidgetSettingActivity;
import jp.co.weltalin.android.news.widget.WidgetProvider;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;

/** The article widget on the home screen: the system's update broadcast fills it with the category's first topic; its category button picks another. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WidgetUpdateTest.Host.class, WidgetUpdateTest.Jobs.class})
public class WidgetUpdateTest extends StandInServerTest {
    @Test
    public void updateBroadcastShowsTheCategorysFirstTopic() throws Exception {
        // Clears enqueuers and work left from earlier tests before anything is enqueued.
        forgetEnqueuers();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        ComponentName provider = new ComponentName(app, WidgetProvider.class);
        // Id 1 must be bound to the provider; otherwise Host's forwarding finds no ids.
        shadowOf(manager).bindAppWidgetId(1, provider);

        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1});
        app.sendBroadcast(update);
        // Idling delivers the broadcast to the provider, which enqueues work that only
        // runQueuedWork runs.
        shadowOf(Looper.getMainLooper()).idle();
        runQueuedWork(WidgetJobIntentService.class);

        List<String> texts = texts(shadowOf(manager).getViewFor(1));
        assertTrue(texts.toString(), texts.contains("市内の新駅、来春の開業日が決定"));
        assertTrue(texts.toString(), texts.contains("主要"));

        // the next button steps to the category's second topic, from the stored list
        shadowOf(manager).getViewFor(1).findViewById(2131297952).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only queued work changes the widget, so the work is run again after each click.
        runQueuedWork(WidgetJobIntentService.class);
        texts = texts(shadowOf(manager).getViewFor(1));
        assertTrue(texts.toString(), texts.contains("全国的に気温低下\u3000週末は雪の所も"));

        // the category button opens the category list; the picked category fills the widget
        shadowOf(manager).getViewFor(1).findViewById(2131297946).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click's activity start is read from the application's shadow and run as a real
        // activity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetSettingActivity.class.getName(), opened.getComponent().getClassName());
        WidgetSettingActivity screen = Robolectric.buildActivity(WidgetSettingActivity.class, opened).setup().get();
        ListView list = screen.findViewById(2131297950);
        List<CategoryData> categories = WidgetSettings.getAllCategories(app);
        int economy = 0;
        // Finds the position of the category with id economy. If none has it, get throws and the
        // test fails.
        while (!"economy".equals(categories.get(economy).getId())) {
            economy++;
        }
        // Builds the row at that position without a reused view, so its shown name can be checked
        // before the click.
        View row = list.getAdapter().getView(economy, null, list);
        assertEquals(categories.get(economy).getName(), ((TextView) row.findViewById(2131297957)).getText().toString());
        list.performItemClick(row, economy, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a row must finish the screen.
        assertTrue(screen.isFinishing());
        runQueuedWork(WidgetJobIntentService.class);
        texts = texts(shadowOf(manager).getViewFor(1));
        assertTrue(texts.toString(), texts.contains(categories.get(economy).getName()));
    }

    /** Work enqueuers are kept process-wide with the job scheduler of the test that first enqueued: drops them. */
    static void forgetEnqueuers() throws Exception {
        // Reaches the private static map of JobIntentService by its field name.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Also empties the shared work list, so items from earlier tests are not run.
        Jobs.work.clear();
    }

    /** Hands each work item the app enqueued to a created service, as the job scheduler would. */
    static void runQueuedWork(Class<? extends JobIntentService> service) throws Exception {
        // A fresh service per call; its handler is invoked directly instead of through
        // JobIntentService's own background processing.
        JobIntentService created = Robolectric.setupService(service);
        Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        // Iterates a copy, so work enqueued while handling stays in Jobs.work for the next call
        // rather than breaking the loop.
        for (Intent work : new ArrayList<>(Jobs.work)) {
            Jobs.work.remove(work);
            handle.invoke(created, work);
        }
        // Ten rounds of 100 ms real sleep and 500 ms of main-looper time, about 1 s of wall time
        // and 5 s of looper time. Results posted from other threads get there to run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first text collection, a view's own text before its children's.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The launcher's side: views pushed for a provider go to each of its bound widgets. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Resolves the provider to its bound ids and updates each, so getViewFor(1) sees
            // provider-wide updates.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** The job scheduler's side: keeps each enqueued work item so the test can run it. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static and shared by all tests in the process; forgetEnqueuers empties it.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // Records the work's intent, then still delegates so the scheduler's own handling of
            // the job happens.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }
}
