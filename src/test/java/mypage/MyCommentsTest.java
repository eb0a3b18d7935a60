/*
 * Checks the comments tab of the my page twice: hosted alone in GeneralActivity while logged out,
 * and through NavigationActivity's My tab after signing in with SignIn. Both read the screen with
 * shown, which collects each TextView whose isShown is true in depth-first order, so index
 * comparisons follow the order of the view tree. SignIn.freshProcess runs before and after each
 * test so the signed-in state does not leak.
 */
package mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.settle;
import static testing.Loads.tapRow;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.v2.app.mypage.view.MyPageFragment;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import testing.Loads;
import testing.SignIn;
import testing.StandInServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my page's comments tab: logged out, the most commented articles; signed in, the user's own comments. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest extends StandInServerTest {
    @Before
    @After
    public void freshProcess() throws Exception {
        SignIn.freshProcess();
    }

    @Test
    public void loggedOutCommentsTabRecommendsMostCommentedArticles() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new GeneralActivity.Builder(app, MyPageFragment.class).build();
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        // The tab tap starts the load of the list; waitForLoads lets it arrive before the views
        // are read.
        Loads.tap(activity.findViewById(R.id.my_page_tab_comment));
        waitForLoads();

        List<TextView> shown = shown(activity.getWindow().getDecorView());
        List<String> texts = new ArrayList<>();
        shown.forEach(t -> texts.add(t.getText().toString()));
        int header = texts.indexOf(app.getString(R.string.my_profile_recommended_header));
        int eco = texts.indexOf("長期金利、前年末と同水準");
        // indexOf gives -1 for a missing text, so the chain needs the header found and both titles
        // after it in order. For example header 2, eco 5 and the traffic title 9 pass, while a
        // missing eco title (-1) fails header < eco.
        assertTrue(texts.toString(), header >= 0 && header < eco && eco < texts.indexOf("冬の交通安全運動が始まる"));

        // The title's parent is tapped as the row, and the started intent must name
        // DetailActivity.
        Loads.tap((View) shown.get(eco).getParent());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
    }

    /** From the home screen's My tab: signed in there, the tab shows the user's name and own comments; a commented topic opens. */
    @Test
    public void signedInMyTabShowsTheUsersNameAndOwnComments() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.getNavigationView()).setSelectedItemId(R.id.navigation_my);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // login requests within a second of boot are ignored
        Loads.tap(activity.findViewById(R.id.my_page_login));
        Intent login = shadowOf(activity).getNextStartedActivity();
        // An empty result from submit means the sign-in went through; the My tab is then read in
        // the signed-in state.
        assertEquals("", SignIn.submit(SignIn.open(login), SignIn.USER, SignIn.PASSWORD));
        Loads.tap(activity.findViewById(R.id.my_page_tab_comment));
        waitForLoads();

        List<String> texts = new ArrayList<>();
        shown(activity.getWindow().getDecorView()).forEach(t -> texts.add(t.getText().toString()));
        // The name shown must be the profile's display name rather than the login ID.
        assertEquals("駅近住まい", ((TextView) activity.findViewById(R.id.my_page_name)).getText().toString());
        assertTrue(texts.toString(), texts.contains("開業日が決まって一安心。朝の混雑が少しは和らぎそう。"));

        // the commented topic's row opens that topic's page
        assertTrue(tapRow(activity.getWindow().getDecorView(), "市内の新駅、来春の開業日が決定"));
        // settle takes the class and the started intent and returns the built DetailActivity,
        // whose fragment is read next.
        DetailActivity page = (DetailActivity) settle(DetailActivity.class, shadowOf(activity).getNextStartedActivity());
        ViewGroup body = (ViewGroup) page.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView();
        // The article's WebView is the first child of the first child of the fragment's root view;
        // its HTML is what the page passed to loadDataWithBaseURL.
        String html = shadowOf((WebView) ((ViewGroup) body.getChildAt(0)).getChildAt(0)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>市内の新駅、来春の開業日が決定</h1>"));
    }

    /**
     * Collects every visible TextView under view, the view itself first and then each child's
     * subtree in child order.
     */
    private static List<TextView> shown(View view) {
        List<TextView> views = new ArrayList<>();
        // isShown is false if the view or any of its ancestors is not visible, so texts in hidden
        // tabs or pages are left out.
        if (view instanceof TextView && view.isShown()) {
            views.add((TextView) view);
        }
        // A leaf that is not a ViewGroup ends the recursion, giving back at most itself.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
