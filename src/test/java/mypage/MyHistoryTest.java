/*
 * Opens an article with DetailBuilder as if from a list row and lets DetailActivity load it. It
 * then opens NavigationActivity on the My tab and checks the visible texts while logged out.
 * shownTexts walks the view tree depth-first and keeps the text of each TextView whose isShown is
 * true, so texts on hidden views do not count.
 */
package mypage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The my page's reading history: an article read from a list row shows under the My tab, logged out. */
@RunWith(RobolectricTestRunner.class)
public class MyHistoryTest extends StandInServerTest {
    @Test
    public void readArticleShowsInTheHistory() {
        Application app = RuntimeEnvironment.getApplication();
        // The history must show the article's full title rather than the short one passed here, so
        // the entry checked is the one from the loaded article.
        DetailBuilder.create(app).setArticle("a-top-003", "news").setTitle("図書館").setReferrer("list").start();
        // start() records the intent on the application; building DetailActivity from it lets the
        // detail screen load, with waitForLoads, and note the read.
        Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitForLoads();

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.getNavigationView()).setSelectedItemId(R.id.navigation_my);
        // Selecting the My tab starts loading the history; waitForLoads lets it arrive before the
        // texts are collected.
        waitForLoads();

        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("図書館の開館時間、来月から延長"));
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.my_history_header)));
        // logged out: the prompt, not the banner with its delete link
        assertFalse(shown.toString(), shown.contains(app.getString(R.string.my_history_delete_all)));
    }

    /**
     * Returns the texts in depth-first order, the view's own text first and then each child's
     * subtree in child order.
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown needs the view and every ancestor visible, so the texts of hidden parts of the
        // screen are not included.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
