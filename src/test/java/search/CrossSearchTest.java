/*
 * Resolves a search app link through UrlRouter, opens CrossSearchActivity with the resulting
 * intent, waits, and checks that the query word, the matching article titles, a fixed message and
 * a comment all appear. Unlike the other screen tests, it defines its own waitForLoads and a text
 * walk that ignores visibility.
 */
package search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.libs.tools.UrlRouter;
import jp.co.weltalin.android.news.v2.app.crosssearch.view.CrossSearchActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cross search from its app link: the articles matching the word, with their comments. */
@RunWith(RobolectricTestRunner.class)
public class CrossSearchTest extends StandInServerTest {
    @Test
    public void searchListsTheMatchingArticlesAndTheirComments() {
        // UrlRouter turns the link into the intent the app itself builds, so the query parameter
        // reaches the activity the way a tapped link delivers it.
        Intent intent = UrlRouter.resolveIntent(RuntimeEnvironment.getApplication(), Uri.parse("yjnews://csearch?query=交通"));
        CrossSearchActivity activity = Robolectric.buildActivity(CrossSearchActivity.class, intent).setup().get();
        waitForLoads();

        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("交通"));
        assertTrue(texts.toString(), texts.contains("冬の交通安全運動が始まる"));
        assertTrue(texts.toString(), texts.contains("【速報】交通機関の運転再開"));
        assertTrue(texts.toString(), texts.contains("リアルタイムの検索結果はありません"));
        assertTrue(texts.toString(), texts.contains("交通計画の研究者 子どもの通学路も見直してほしい。"));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // There is no isShown check here, so the text of hidden TextViews is collected too, and a
        // contains assertion can pass for a view that is not visible.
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

    private static void waitForLoads() {
        // Ten rounds of a 100 ms real sleep plus 500 ms of looper time. This gives background
        // threads about one second of wall time and advances the main looper's clock by five
        // seconds in total, running delayed posts that fall due in that span.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than swallowed, and the loop continues
                // with its remaining rounds.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
