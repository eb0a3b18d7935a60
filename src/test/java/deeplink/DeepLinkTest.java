package deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;

import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.InvisibleActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A link in the app's URL scheme, opened from outside, lands on the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends StandInServerTest {
    @Test
    public void articleLinkOpensTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // the scheme the manifest declares for the link screen
        String scheme = shadowOf(app.getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(app, InvisibleActivity.class)).get(0).getDataScheme(0);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://d/articles/a-top-003"));
        // as the system starts it: the one activity that takes the VIEW intent
        view.setComponent(new ComponentName(app,
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name));

        InvisibleActivity link = Robolectric.buildActivity(InvisibleActivity.class, view).setup().get();
        assertTrue(link.isFinishing());

        Intent started = shadowOf(link).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        waitForLoads();
        ViewGroup page = (ViewGroup) detail.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView();
        WebView body = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>図書館の開館時間、来月から延長</h1>"));
    }

    private static void waitForLoads() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
