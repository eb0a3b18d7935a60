package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.webkit.CookieManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.co.weltalin.android.ads.acookie.YJACookieLibrary;
import jp.co.weltalin.android.news.activity.SplashActivity;
import testing.StandInServerTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tracking cookie: once a screen is up, the app looks its cookie up and keeps it for web views and later lookups. */
@RunWith(RobolectricTestRunner.class)
public class TrackingCookieTest extends StandInServerTest {
    @BeforeClass
    public static void freshProcess() throws Exception {
        // The library starts and opens its store once per process; this test's application is a fresh process start,
        // after the checks that earlier applications' resumes left pending (two seconds) have run out.
        Thread.sleep(2500);
        Field started = YJACookieLibrary.class.getDeclaredField("interactor");
        started.setAccessible(true);
        started.set(null, null);
        Field store = YJACookieLibrary.class.getDeclaredField("appPref");
        store.setAccessible(true);
        Field opened = store.getType().getDeclaredField("preferences");
        opened.setAccessible(true);
        opened.set(store.get(null), null);
    }

    @Test
    public void cookieIsLookedUpKeptAndSentBack() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The lookup runs in the background two seconds after a resume; the cookie then goes to the web views too.
        await(() -> YJACookieLibrary.getValue() != null && webCookies() != null);

        assertEquals(1, server.acookie.requests.size());
        Map<String, String> first = server.acookie.requests.get(0);
        assertEquals("/v2/acookie/lookup", first.get("path"));
        assertEquals(app.getPackageName(), first.get("x-ysma-appname"));
        assertEquals("", first.get("x-z-yahooj-a-cookie"));
        String value = YJACookieLibrary.getValue();
        assertTrue(webCookies(), webCookies().contains("A=" + value));

        // No advertising id here, so the next resume asks again: with the cookie it holds, which it keeps.
        splash.pause().resume();
        await(() -> server.acookie.requests.size() > 1);
        assertEquals(value, server.acookie.requests.get(1).get("x-z-yahooj-a-cookie"));
        assertEquals(value, YJACookieLibrary.getValue());
    }

    private static String webCookies() {
        return CookieManager.getInstance().getCookie("https://www.portal.example/");
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
