/*
 * Feeds each case's URI to the link screen as a VIEW intent and checks which activity it starts
 * next. Each case pairs a link with the expected screen class, and NavigationActivity marks a link
 * that is refused and sent home.
 */
package deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.listener2.AreaSettingsFragment;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.activity.InvisibleActivity;
import jp.co.weltalin.android.news.v2.app.feature.view.FeatureListActivity;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which link forms the link screen routes to which screen, and which it refuses (home screen instead). */
@RunWith(RobolectricTestRunner.class)
public class LinkRoutingRulesTest extends StandInServerTest {
    @Test
    public void linksOpenTheirScreenOrFallBackHome() {
        // The fallback cases are a host that only begins with the site's name, an area link with
        // city instead of all, and an article id in upper case.
        Object[][] cases = {
                // web links of the app's own site
                {"https://news.weltalin.co.jp/articles/a-top-003", DetailActivity.class},
                {"https://news.weltalin.co.jp/articles/a-top-003/images/1", BrowserActivity.class},
                {"https://news.weltalin.co.jp/pickup/6400001", TopicsDetailActivity.class},
                {"https://headlines.weltalin.co.jp/hl?a=20240101-00000001-abc-soci", DetailActivity.class},
                {"https://news.weltalin.co.jp.example.com/articles/a-top-003", NavigationActivity.class},
                // app-scheme links
                {"yjnews://setting/area/all", GeneralActivity.class},
                {"yjnews://setting/area/city", NavigationActivity.class},
                {"yjnews-v2://fea/lst", FeatureListActivity.class},
                {"yjnews://d/articles/A-TOP-003", NavigationActivity.class},
        };
        Application app = RuntimeEnvironment.getApplication();
        for (Object[] c : cases) {
            // setClass skips intent resolution, so routing is decided by the link screen itself,
            // even for links its manifest filter would not take.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse((String) c[0])).setClass(app, InvisibleActivity.class);
            InvisibleActivity link = Robolectric.buildActivity(InvisibleActivity.class, view).setup().get();
            Intent started = shadowOf(link).getNextStartedActivity();
            // The link is the failure message, so a failing case names itself.
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(), started.getComponent().getClassName());
            // The area settings link reaches GeneralActivity, which must also be told, by extra,
            // to show the area settings fragment.
            if (c[1] == GeneralActivity.class) {
                assertEquals(AreaSettingsFragment.class.getName(), started.getStringExtra("general_fragment_name"));
            }
        }
    }
}
