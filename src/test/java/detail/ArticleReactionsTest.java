/*
 * Opens article a-top-003 through DetailBuilder and DetailActivity, then checks the three reaction
 * counts and the search words in the page's horizontal scroller. A tap on the informative reaction
 * must raise its count by one and select it. It must also store INFORMATIVE in
 * ArticleReactionRepository under the article id and still hold when the page is opened again.
 * open() runs twice, so the second page reads what the first page's tap left behind, and
 * waitForLoads settles the work after each step.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.find;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.detail.DetailBuilder;
import jp.co.weltalin.android.news.v2.domain.ReactionType;
import jp.co.weltalin.android.news.v2.repository.ArticleReactionRepository;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.Loads;

/** The reaction buttons and search words under an article, against the stand-in news API. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReactionsTest extends StandInServerTest {
    @Test
    public void reactionTapIsCountedKeptAndSent() {
        View page = open();
        assertEquals("12", text(page, R.id.informative_count_text));
        assertEquals("5", text(page, R.id.clear_count_text));
        assertEquals("3", text(page, R.id.new_point_of_view_count_text));
        // texts walks the whole scroller, so the list follows view order and any extra text view
        // in it would fail the equality.
        List<String> words = texts(find(page, HorizontalScrollView.class));
        assertEquals(List.of("図書館", "開館時間", "市立図書館"), words);

        Loads.tap(page.findViewById(R.id.informative_layout));
        // The assertions below read the tap's results, so pending work is drained first.
        waitForLoads();
        assertEquals("13", text(page, R.id.informative_count_text));
        assertTrue(page.findViewById(R.id.informative_layout).isSelected());
        // A new repository instance reads what the tap stored for a-top-003.
        assertEquals(ReactionType.INFORMATIVE.getId(), new ArticleReactionRepository().fetch("a-top-003"));

        // Opened again: the server's count includes the vote and the kept reaction is selected.
        View again = open();
        assertEquals("13", text(again, R.id.informative_count_text));
        assertTrue(again.findViewById(R.id.informative_layout).isSelected());
    }

    /** Opens a-top-003 as a tap on its row in the home list does; returns the article page's view. */
    private static View open() {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric, start() only records the started intent, which the next line takes
        // from the application's shadow and builds by hand.
        DetailBuilder.create(app).setArticle("a-top-003", "news").setTitle("図書館の開館時間、来月から延長").setReferrer("list").start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        waitForLoads();
        // The returned view is the fragment's root, so callers search it by id instead of the
        // whole window.
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Collects every TextView's text under view in depth-first pre-order, hidden views included,
     * so the order matches the layout's child order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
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
