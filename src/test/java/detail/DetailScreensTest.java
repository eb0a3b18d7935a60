/*
 * Drives three screens reached from lists: a topic's page with its comment list, a topic rebuilt
 * after a configuration change, and a follow-up story whose row opens an article page. Each test
 * builds the intent through the app's own factory, settles the activity and reads the visible
 * texts with texts(). The follow-up test also inspects the HTML its article web view was given.
 * The not-found case checks the latest toast rather than page content.
 */
package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.settle;
import static testing.Loads.tapRow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.FollowUpActivity;
import jp.co.weltalin.android.news.libs.followup.model.FollowUpBuilder;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import testing.Loads;

/** The detail screens a list opens, against the stand-in news API: a topic's page with its comments and a follow-up story. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends StandInServerTest {
    @Test
    public void topicDetailShowsTheTopicServedForItsId() {
        Intent intent = TopicsDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "t-top-001", "top", "list");
        Activity topic = settle(TopicsDetailActivity.class, intent);
        // Reading from the decor view covers every module of the page at once; only shown text
        // views count.
        List<String> texts = texts(topic.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("市内の新駅、来春の開業日が決定"));
        assertTrue(texts.toString(), texts.contains("新駅の開業日が発表された。"));
        // its comments: a commentator's and a user's
        assertTrue(texts.toString(), texts.contains("新駅の効果は乗り換えの動線設計で大きく変わります。"));
        assertTrue(texts.toString(), texts.contains("開業日が決まって一安心。朝の混雑が少しは和らぎそう。"));
        // The comment module's error title must be absent, and because texts() skips views that
        // are not shown, finding it would mean the error state is visible.
        assertTrue(texts.toString(), !texts.contains(RuntimeEnvironment.getApplication().getString(R.string.v2_error_comment_title)));

        // The module's more link lists all the topic's comments
        Loads.tap(topic.findViewById(R.id.comment_more_link));
        // The more link starts a new activity; its intent is taken from the topic's shadow and
        // settled as CommentListActivity.
        Activity list = settle(CommentListActivity.class, shadowOf(topic).getNextStartedActivity());
        texts = texts(list.findViewById(R.id.comments_list));
        assertTrue(texts.toString(), texts.contains("周辺の商店街がどう変わるか楽しみです。"));
    }

    /** A topic whose comments are closed keeps its page when the screen turns (the comment stream ends once). */
    @Test
    public void topicWithClosedCommentsKeepsItsPageWhenTheScreenTurns() {
        Intent intent = TopicsDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "t-eco-001", "top", "list");
        ActivityController<TopicsDetailActivity> topic = Robolectric.buildActivity(TopicsDetailActivity.class, intent).setup();
        Loads.waitForLoads();
        // recreate() destroys and rebuilds the activity as a rotation does, so the page must come
        // back in the new instance.
        topic.recreate();
        Loads.waitForLoads();
        assertTrue(texts(topic.get().getWindow().getDecorView()).contains("大発会、株価は小幅に上昇"));
    }

    @Test
    public void followUpShowsTheStoryServedForItsId() {
        Intent intent = FollowUpBuilder.create(RuntimeEnvironment.getApplication()).setDetailId("fup-winter").getIntent();
        Activity followUp = settle(FollowUpActivity.class, intent);
        List<String> texts = texts(followUp.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("高速道路の渋滞予測を公表"));
        assertTrue(texts.toString(), texts.contains("国会、来週召集へ　補正予算案を審議"));

        // a tap on the story opens its topic's page
        assertTrue(tapRow(followUp.getWindow().getDecorView(), "高速道路の渋滞予測を公表"));
        Intent started = shadowOf(followUp).getNextStartedActivity();
        // A follow-up story opens as an article of service type tpc.
        assertEquals("tpc", started.getStringExtra("key_service_type"));
        DetailActivity detail = (DetailActivity) settle(DetailActivity.class, started);
        ViewGroup page = (ViewGroup) detail.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView();
        // The article's web view is reached by position, as the first child of the page's first
        // child, so a change in that layout breaks this cast.
        String html = shadowOf((WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getLastLoadDataWithBaseURL().data;
        // Both the heading and the body text must be in the loaded HTML; the message shows the
        // whole HTML when they are not.
        assertTrue(html, html.contains("<h1>高速道路の渋滞予測を公表</h1>") && html.contains("年始のUターンラッシュの予測。"));
    }

    @Test
    public void unknownFollowUpShowsNotFound() {
        Intent intent = FollowUpBuilder.create(RuntimeEnvironment.getApplication()).setDetailId("fup-none").getIntent();
        List<String> texts = texts(settle(FollowUpActivity.class, intent).getWindow().getDecorView());
        // An unknown id reports not-found by toast, and the story's text must not have been shown.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.v2_error_not_found_title),
                ShadowToast.getTextOfLatestToast());
        assertTrue(texts.toString(), !texts.contains("高速道路の渋滞予測を公表"));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only shown text views are kept, so views that exist but are hidden do not count.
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
