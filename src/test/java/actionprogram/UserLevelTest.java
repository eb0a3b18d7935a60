/*
 * Checks that reading an article raises this week's read count on the My tab. The test reads the
 * tab once for the first level and all-zero counts, opens an article's detail screen, then reads
 * the tab again for a count of one. myTab builds a fresh NavigationActivity each time, selects the
 * My item and waits for its loads. shownTexts then collects every visible text in the window's
 * view tree, depth-first.
 */
package actionprogram;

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

/** The action program: an article read (one no other test opens: the read marks outlive a test) counts in this week's status on the My tab, at the first level. */
@RunWith(RobolectricTestRunner.class)
public class UserLevelTest extends StandInServerTest {
    @Test
    public void readArticleCountsInThisWeeksStatus() {
        Application app = RuntimeEnvironment.getApplication();
        // Formats the status line with all four counts at 0, so it can be compared as a whole
        // string with the texts shown before any article is read.
        String before = app.getString(R.string.action_program_this_week_counts, 0, 0, 0, 0);
        List<String> shown = myTab();
        // Each assertion message is the whole list of shown texts, so a failure reports what the
        // tab actually displayed.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.action_program_user_level, 1)));
        assertTrue(shown.toString(), shown.contains(before));

        // Under Robolectric, start only records the intent, so the next line takes that recorded
        // intent and builds the detail screen from it.
        DetailBuilder.create(app).setArticle("a-eco-002", "news").setTitle("大手小売").setReferrer("list").start();
        Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // Waiting lets the detail screen's loads finish before the tab is rebuilt, so the second
        // reading can include this visit.
        waitForLoads();

        shown = myTab();
        // Expects 1 in the first count slot and 0 in the other three: an article read adds to the
        // first count only.
        assertTrue(shown.toString(), shown.contains(app.getString(R.string.action_program_this_week_counts, 1, 0, 0, 0)));
    }

    private static List<String> myTab() {
        // A new activity on each call makes the tab load its status afresh instead of showing what
        // an earlier screen already holds.
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.getNavigationView()).setSelectedItemId(R.id.navigation_my);
        waitForLoads();
        return shownTexts(activity.getWindow().getDecorView());
    }

    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false when the view or any of its ancestors is hidden, so texts on screens
        // that are not visible are left out.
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
