/*
 * Checks, through the hits the server records, that opening SplashActivity sends exactly two
 * analytics hits in order: a timing hit flagged ifal, then a screenview named splash. Before the
 * class, two static tracker fields are reset by reflection, because statics outlive each
 * Robolectric application in the same JVM.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;

import jp.co.weltalin.android.news.activity.SplashActivity;
import testing.StandInServerTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The analytics plugin starts with the process (its provider): the first screen sends the launch timing and its screen view. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest extends StandInServerTest {
    @BeforeClass
    public static void freshProcess() throws Exception {
        // The launch is logged once per process, and a screen once in a row; this test's application is a fresh start.
        reset("FirstLaunchTracker", "initialized", false);
        reset("ScreenNameTracker", "lastScreenName", null);
    }

    @Test
    public void firstScreenSendsLaunchTimingAndScreenView() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // At most 50 rounds of 100 ms real sleep plus 100 ms of main-looper time, about five
        // seconds; it stops once two hits are in, and the size assertion then reports the hits
        // received.
        for (int i = 0; i < 50 && server.analytics.hits.size() < 2; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertEquals(server.analytics.hits.toString(), 2, server.analytics.hits.size());
        // Hits are kept in arrival order, so the launch timing must come before the screen view.
        JsonObject launch = server.analytics.hits.get(0);
        assertEquals("news", launch.get("logId").getAsString());
        assertEquals("timing", launch.getAsJsonObject("hit").get("ht").getAsString());
        assertTrue(launch.getAsJsonObject("hit").get("ifal").getAsBoolean());
        JsonObject screen = server.analytics.hits.get(1).getAsJsonObject("hit");
        assertEquals("screenview", screen.get("ht").getAsString());
        assertEquals("splash", screen.get("sn").getAsString());
    }

    /**
     * The field must be static, since it is set on null; a wrong class or field name throws and
     * fails the whole class before any test runs.
     */
    private static void reset(String className, String field, Object value) throws Exception {
        Field f = Class.forName("jp.co.weltalin.android.yas.yaplugin." + className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
