/*
 * Opens the disaster notice list in GeneralActivity hosting DisasterListFragment and checks that,
 * with no area set, exactly one notice is listed. A row click then leads to
 * DisasterDetailActivity, whose web view must show that notice's body. The second test starts the
 * detail screen on notice 1001, delivers notice 1002 to the same instance through newIntent, and
 * expects the shown body to be replaced. find() locates a web view anywhere in a window instead of
 * by id.
 */
package disaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import java.time.Duration;

import jp.co.weltalin.android.news.activity.DisasterDetailActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.v2.app.disaster.view.DisasterListFragment;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Disaster information as the settings hub opens it: the area's notices, then one notice's body. */
@RunWith(RobolectricTestRunner.class)
public class DisasterInfoTest extends StandInServerTest {
    @Test
    public void listShowsTheNationwideNoticeAndATapOpensItsBody() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new GeneralActivity.Builder(app, DisasterListFragment.class).build();
        GeneralActivity list = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        waitForLoads();
        // The fragment's root view is itself the ListView, so its adapter gives the listed items
        // directly; item 0 is compared to a title string.
        ListView rows = (ListView) list.getSupportFragmentManager().findFragmentByTag("GeneralActivity").getView();
        // No area is set: only the notice for the whole country is listed.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("津波注意報", rows.getAdapter().getItem(0));

        // A click at position 0 with no view and id 0 runs the list's item click listener as a
        // real tap would.
        rows.performItemClick(null, 0, 0);
        // The started intent is taken from the application's shadow and its activity built by
        // hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        DisasterDetailActivity detail = Robolectric.buildActivity(DisasterDetailActivity.class, started).setup().get();
        waitForLoads();
        WebView body = find(detail.getWindow().getDecorView());
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("沿岸部では海岸に近づかないでください。"));
    }

    @Test
    public void noticeOpenedWhileTheScreenIsInTheTaskReplacesTheShownOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The screen is open on another area's notice (no area is set, so it shows no body).
        ActivityController<DisasterDetailActivity> detail = Robolectric.buildActivity(DisasterDetailActivity.class,
                DisasterDetailActivity.Companion.createIntent(app, 1001)).setup();
        waitForLoads();

        // The nationwide notice, opened from elsewhere, comes to this screen, which shows it.
        detail.newIntent(DisasterDetailActivity.Companion.createIntent(app, 1002));
        waitForLoads();
        WebView body = find(detail.get().getWindow().getDecorView());
        // The null check makes a missing web view fail the assertion instead of throwing.
        assertTrue(body != null && shadowOf(body).getLastLoadDataWithBaseURL().data.contains("沿岸部では海岸に近づかないでください。"));
    }

    /**
     * Depth-first search returning the first WebView found, or null when the tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
