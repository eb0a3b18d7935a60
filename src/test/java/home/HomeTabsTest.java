/*
 * Runs the home NavigationActivity with native graphics and real draw traversals, which drawFrames
 * and drawNoFrames switch on and off around each test, and checks the category pager. Pages are
 * reached by their index in Category.getCategories, either set directly or by a finger drag. Each
 * page's view is read through CategoryPagerAdapter. The local (prefecture) page needs a sign-in,
 * done on the login screen by signIn, and areas are chosen through AreaListTest helpers.
 * SignIn.freshProcess runs before and after every test, so login state does not carry between
 * tests.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.suggest.CategoryPagerAdapter;
import area.AreaListTest;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.category.model.Category;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import newsapi.NewsApiServer;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

/**
 * The home pager's pages against the stand-in news API: a category's timeline and the local (area) list. Frames are
 * drawn as on a display, so that swipes, pulls and page changes settle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTabsTest extends StandInServerTest {
    @Test
    public void categoryPageListsThatCategorysTimeline() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.home_pager);
        // The economy page's pager index is its position in the category list.
        int economy = -1;
        List<CategoryData> categories = Category.Companion.getCategories(activity);
        for (int i = 0; i < categories.size(); i++) {
            if ("economy".equals(categories.get(i).getId())) {
                economy = i;
            }
        }
        pager.setCurrentItem(economy);
        waitForLoads();

        View page = ((CategoryPagerAdapter) pager.getAdapter()).getFragment(economy).getView();
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("長期金利、前年末と同水準"));
        // The top page's headline must be absent, so the page is not showing another category's
        // timeline.
        assertTrue(texts.toString(), !texts.contains("図書館の開館時間、来月から延長"));
    }

    /** By a finger: a swipe from 主要 shows the next page, a tap on its row opens the article, a pull loads the page again. */
    @Test
    public void fingerSwipesToTheNextPageTapsItsRowAndPullsItAgain() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitForLoads();
        ViewPager pager = activity.findViewById(R.id.home_pager);
        // Dragging half the pager's width to the left moves to the next page, index 1.
        Loads.drag(pager, -pager.getWidth() / 2f, 0);
        waitForLoads();
        assertEquals(1, pager.getCurrentItem());
        View page = ((CategoryPagerAdapter) pager.getAdapter()).getFragment(1).getView();

        assertTrue(texts(page).toString(), Loads.tapRow(page, "【速報】交通機関の運転再開"));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a-fla-001", article.getStringExtra("key_id"));

        // The request count before the pull is noted, so only the requests the pull causes are
        // checked.
        int loads = server.home.requests.size();
        RecyclerView list = Loads.find(page, RecyclerView.class);
        // Dragging down by half the list's height is the pull that starts a refresh.
        Loads.drag(list, 0, list.getHeight() / 2f);
        waitForLoads();
        // At least one request after the pull must be for the flash article list, which page 1
        // shows.
        assertTrue(server.home.requests.subList(loads, server.home.requests.size()).stream().anyMatch(r -> r.startsWith("/v2/articleList/flash/")));
        // The refresh indicator must be off again once the reload has settled.
        assertTrue(!Loads.find(page, SwipeRefreshLayout.class).isRefreshing());
    }

    /**
     * Signed in on the local page, its 地域を選択 chooses the area that the page lists on return; another area
     * chosen from the list's header lists after a pull.
     */
    @Test
    public void localPageListsTheAreaChosenOnItThenTheOneChosenFromItsHeader() throws Exception {
        ActivityController<NavigationActivity> home = Robolectric.buildActivity(NavigationActivity.class).setup();
        View page = showLocalPage(home.get());
        signIn(page);
        waitForLoads();
        // The footer dots open the area settings, and the started intent is handed to
        // AreaListTest, which chooses the prefecture and city.
        Loads.tap(page.findViewById(R.id.location_footer_dots_layout));
        AreaListTest.chooseOnTheAreaSettings(shadowOf(home.get()).getNextStartedActivity(), "東京都", "新宿区");
        // Pausing and resuming mimics the return from the area settings screen.
        home.pause().resume();
        waitForLoads();

        List<String> texts = texts(page);
        assertEquals(texts.toString(), "東京都新宿区", texts.get(0)); // the list's header names the area
        assertTrue(texts.toString(), texts.contains("【東京都】都内で熱中症警戒アラート"));

        // The header row, named after the current area, opens the area settings again.
        assertTrue(Loads.tapRow(page, "東京都新宿区"));
        AreaListTest.chooseOnTheAreaSettings(shadowOf(home.get()).getNextStartedActivity(), "大阪府", "豊中市");
        // The second area is only checked after the pull below, not on return alone.
        home.pause().resume();
        SwipeRefreshLayout list = Loads.find(page, SwipeRefreshLayout.class);
        Loads.drag(list, 0, list.getHeight() / 2f); // a pull
        waitForLoads();

        texts = texts(page);
        assertEquals(texts.toString(), "大阪府豊中市", texts.get(0));
        assertTrue(texts.toString(), texts.contains("【大阪府】府内の観光客数、前年を上回る"));
        assertTrue(!list.isRefreshing());
    }

    /** An area whose prefecture has no articles ends in the list's empty state. */
    @Test
    public void localPageOfAnAreaWithoutArticlesShowsTheEmptyState() throws Exception {
        signIn(openLocalPage());
        // The data file is copied without the articles whose areaCode starts with 01, so the
        // chosen prefecture has none; articles without an areaCode are kept.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/newsapi/news-data.json"))).getAsJsonObject();
        JsonArray articles = new JsonArray();
        for (JsonElement article : data.getAsJsonArray("articles")) {
            if (!article.getAsJsonObject().has("areaCode") || !article.getAsJsonObject().get("areaCode").getAsString().startsWith("01")) {
                articles.add(article);
            }
        }
        data.add("articles", articles);
        Path file = Files.createTempFile("news-data", ".json");
        Files.writeString(file, data.toString());
        // A second server serves the filtered copy and becomes the app's API for the rest of this
        // test.
        NewsApiServer noHokkaido = NewsApiServer.start(0, file);
        noHokkaido.useForApp();
        try {
            AreaListTest.chooseThroughTheAreaLink("北海道", "札幌市");
            List<String> texts = texts(openLocalPage());
            assertTrue(texts.toString(), texts.contains(RuntimeEnvironment.getApplication().getString(R.string.v2_error_empty_list_title)));
        } finally {
            noHokkaido.stop();
            server.useForApp();
        }
    }

    @Before
    public void drawFrames() {
        // A static switch, so it is turned off again after each test, keeping other test classes
        // unaffected.
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void drawNoFrames() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Before
    @After
    public void freshProcess() throws Exception {
        // Runs both before and after each test, so every test starts and ends from SignIn's
        // fresh-process state.
        SignIn.freshProcess();
    }

    /** A new home screen's local page, as the user swipes to it. */
    private static View openLocalPage() {
        return showLocalPage(Robolectric.buildActivity(NavigationActivity.class).setup().get());
    }

    private static View showLocalPage(NavigationActivity activity) {
        ViewPager pager = activity.findViewById(R.id.home_pager);
        List<CategoryData> categories = Category.Companion.getCategories(activity);
        int local = 0;
        // Walks to the prefecture category; if the list had none, get would throw
        // IndexOutOfBoundsException past its end.
        while (!"prefecture".equals(categories.get(local).getId())) {
            local++;
        }
        pager.setCurrentItem(local);
        waitForLoads();
        return ((CategoryPagerAdapter) pager.getAdapter()).getFragment(local).getView();
    }

    /** Logged out, the local page asks for a login; its button opens the login screen, where the user signs in. */
    private static void signIn(View page) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // login requests within a second of boot are ignored
        Loads.tap(page.findViewById(R.id.settings_footer_login));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // submit is expected to return an empty string here, and the app must then report the user
        // as logged in.
        assertEquals("", SignIn.submit(SignIn.open(login), SignIn.USER, SignIn.PASSWORD));
        assertTrue(OldYConnect.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Unlike DetailScreensTest's texts(), hidden text views are collected too; the local tests
        // read index 0 as the list header.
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
}
