/*
 * Opens app-scheme links as the system would and checks which screen each one lands on. open reads
 * the scheme from the manifest filter of InvisibleActivity, resolves the VIEW intent to its
 * activity, runs that link screen and returns the intent it started. The tests then build that
 * screen and give its loads time with waitForLoads.
 */
package deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.InvisibleActivity;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import testing.Loads;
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
        // The path after the scheme names the article by id.
        Intent started = open("d/articles/a-top-003");
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        waitForLoads();
        // The detail fragment's view holds a container whose first child is the article WebView.
        ViewGroup page = (ViewGroup) detail.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView();
        WebView body = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        // Robolectric's WebView shadow keeps the HTML last passed to loadDataWithBaseURL, so the
        // page is read without rendering.
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>図書館の開館時間、来月から延長</h1>"));
    }

    /** A ranking link opens the main screen on its ranking tab, marked in the bottom bar; a tap on Home goes back home. */
    @Test
    public void rankingLinkOpensTheRankingTabAndHomeLeadsBack() {
        NavigationActivity main = Robolectric.buildActivity(NavigationActivity.class, open("rank")).setup().get();
        waitForLoads();
        // The home pager is hidden while another tab fills the screen.
        assertEquals(View.GONE, main.findViewById(R.id.home_pager).getVisibility());
        assertEquals(R.id.navigation_ranking, ((BottomNavigationView) main.getNavigationView()).getSelectedItemId());

        // The Home item's view is tapped directly, as a user would, rather than setting the
        // selection.
        Loads.tap(main.findViewById(R.id.navigation_home));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_pager).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.navigation_content).getVisibility());
    }

    /** Opens the link as the system does (the one activity that takes the VIEW intent) and gives the screen it starts. */
    private static Intent open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // the scheme the manifest declares for the link screen
        String scheme = shadowOf(app.getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(app, InvisibleActivity.class)).get(0).getDataScheme(0);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://" + link));
        // The component comes from resolveActivity, so the test only proceeds if the manifest's
        // filter really matches this VIEW intent.
        view.setComponent(new ComponentName(app,
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name));

        InvisibleActivity screen = Robolectric.buildActivity(InvisibleActivity.class, view).setup().get();
        // The link screen hands the link on and finishes at once; the screen it started is the
        // result.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * There is no condition: it always runs 10 rounds, which is 1 s of real sleep and 5 s of
     * looper time.
     */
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
