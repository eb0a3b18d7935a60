/*
 * Two Robolectric tests, each run against the news server that StandInServerTest starts for the
 * class. The first builds TopActivity from a category intent and waits for its background loads.
 * It then gathers the visible TextView texts from the tab fragment and from the pager page for
 * that category. The second sends the local-push broadcast and idles the main looper so the
 * receiver runs. It then inspects the notification that the shadow NotificationManager recorded,
 * and the intent inside that notification.
 */
package top;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.suggest.CategoryPagerAdapter;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.TopActivity;
import jp.co.weltalin.android.news.app.view.pager.NewsViewPager;
import jp.co.weltalin.android.news.constants.NotificationIds;
import jp.co.weltalin.android.news.libs.localpush.LocalPushUtil;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older main list against the stand-in news API: opened on a category, it shows the category tabs and that
 * category's list; the older local push that invites to set an area opens it on the area page.
 */
@RunWith(RobolectricTestRunner.class)
public class TopListTest extends StandInServerTest {
    @Test
    public void opensOnTheAskedCategoryWithTabsAndList() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = TopActivity.createIntent(app, "economy", Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        TopActivity activity = Robolectric.buildActivity(TopActivity.class, intent).setup().get();
        // setup() only drives the lifecycle; tabs and list arrive from server requests on
        // background threads, so waitForLoads gives them real time and then runs what they posted
        // before any view is read.
        waitForLoads();

        // The tab bar is whatever view the fragment tagged "fragment_tab" holds; if that fragment
        // or its view is missing, this line throws NullPointerException instead of failing the
        // assertion.
        List<String> tabs = texts(activity.getSupportFragmentManager().findFragmentByTag("fragment_tab").getView());
        assertTrue(tabs.toString(), tabs.contains("経済") && tabs.contains("スポーツ"));
        NewsViewPager pager = activity.findViewById(R.id.NewsPager);
        // The position is asked of the adapter by the same key the intent named, so the test does
        // not depend on where the economy tab sits.
        int economy = ((CategoryPagerAdapter) pager.getAdapter()).indexOfCategory("economy");
        assertEquals(economy, pager.getCurrentItem());
        // The headline must be found inside that page's own fragment, not merely anywhere in the
        // activity.
        List<String> list = texts(((CategoryPagerAdapter) pager.getAdapter()).getFragment(economy).getView());
        assertTrue(list.toString(), list.contains("長期金利、前年末と同水準"));
    }

    @Test
    public void areaLocalPushPostsANotificationOpeningTheListOnTheAreaPage() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast go only to this app's receivers; the extra tag_area picks
        // the area invitation.
        app.sendBroadcast(new Intent(LocalPushUtil.ACTION).setPackage(app.getPackageName()).putExtra("tag_local_push", "tag_area"));
        // idle() runs the receiver and whatever it posts on the main thread; no server wait is
        // needed here.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationIds.localPushArea());
        assertEquals(app.getString(R.string.local_push_area_title), notification.extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TopActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("prefecture", opened.getStringExtra("CATEGORY"));
    }

    /**
     * Depth first, in child order; only the view's own visibility is checked, so a TextView inside
     * a GONE parent is still collected.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
