/*
 * Opens the paper-edition viewer against the NewsApiServer held in the server field of the
 * StandInServerTest base, and checks what an edition link shows. The first test reads the loaded
 * evening edition, taps one of its topic rows and follows the started intent into the topic's
 * page. The second stops the server before opening so the load fails, restarts it on the same
 * port, and taps the retry control. Helpers from testing.Loads wait for loads, find and tap views,
 * and settle started activities.
 */
package newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.find;
import static testing.Loads.settle;
import static testing.Loads.tap;
import static testing.Loads.tapRow;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.weltalin.android.news.v2.app.newspaper.view.NewspaperActivity;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;
import newsapi.NewsApiServer;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paper-edition viewer as a newspaper link opens it: the edition's topics, each opening its topic's page. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperTest extends StandInServerTest {
    @Test
    public void eveningLinkShowsTheEveningEdition() {
        Application app = RuntimeEnvironment.getApplication();
        // As UrlRouter builds it for the link newspaper/evening.
        Intent intent = NewspaperActivity.createIntent(app, "newspaper_evening", "scheme");
        NewspaperActivity activity = Robolectric.buildActivity(NewspaperActivity.class, intent).setup().get();
        // Edition data comes from the server, so the screen is read only after waitForLoads.
        waitForLoads();
        List<String> texts = texts(activity.getWindow().getDecorView());
        // The evening edition's two topics, not the morning edition's; the top topics below leave out the edition's.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("全国的に気温低下　週末は雪の所も", "高速道路の渋滞予測を公表")));
        assertTrue(texts.toString(), !texts.contains("国会、来週召集へ　補正予算案を審議"));
        assertTrue(texts.toString(), texts.contains("新年の初売り、各地でにぎわう"));
        // A frequency of exactly one fails if the topic is listed twice anywhere on the screen,
        // not only if it is missing.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "全国的に気温低下　週末は雪の所も"));

        // tapRow reports whether a row showing this text was found and tapped. Robolectric records
        // the resulting start instead of launching it, so the intent is taken from the shadow and
        // built into a live activity with settle.
        assertTrue(tapRow(activity.getWindow().getDecorView(), "全国的に気温低下　週末は雪の所も"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        List<String> page = texts(settle(TopicsDetailActivity.class, started).getWindow().getDecorView());
        assertTrue(page.toString(), page.contains("週末にかけて寒気が流れ込む見込み。"));
    }

    @Test
    public void editionThatFailedToLoadLoadsAgainFromItsRetryControl() throws Exception {
        // The server is unreachable when the screen opens, and back when the retry is tapped.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = NewspaperActivity.createIntent(app, "newspaper_evening", "scheme");
        View screen = settle(NewspaperActivity.class, intent).getWindow().getDecorView();
        // find returns the TextView showing this text, or null when there is none, hence the null
        // check before isShown.
        TextView retry = find(screen, "再読み込み");
        assertTrue(texts(screen).toString(), retry != null && retry.isShown());

        // The new server is started with the news data file so that the retried load can return
        // the evening topic asserted below.
        server = NewsApiServer.start(port, Paths.get("stubs/newsapi/news-data.json"));
        tap(retry);
        waitForLoads();
        // screen is the same decor view that was read before the retry, so the retry must refill
        // this activity rather than open another one.
        assertTrue(texts(screen).toString(), texts(screen).contains("全国的に気温低下　週末は雪の所も"));
    }

    /**
     * Depth-first walk that collects the text of shown TextViews in child order, so list order
     * follows the order of views in the tree.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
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
