/*
 * Starts BrowserActivity with the intent from its createIntent for one URL and advances the main
 * looper by a second so the load runs. It then checks that the web view's last loaded URL is that
 * same URL. This class does not extend StandInServerTest, and the shadow WebView only records the
 * requested URL.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app browser opens the page it is started with in its first page's web view. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Test
    public void browserLoadsTheGivenPage() {
        String url = "http://127.0.0.1/articles/a-top-003";
        Activity activity = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(RuntimeEnvironment.getApplication(), url, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        WebView webView = activity.findViewById(R.id.browser_web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
