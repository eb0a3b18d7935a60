package detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.FollowUpActivity;
import jp.co.weltalin.android.news.libs.followup.model.FollowUpBuilder;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The detail screens a list opens, against the stand-in news API: a topic's page and a follow-up story. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends StandInServerTest {
    @Test
    public void topicDetailShowsTheTopicServedForItsId() {
        Intent intent = TopicsDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "t-top-001", "top", "list");
        List<String> texts = texts(settle(TopicsDetailActivity.class, intent));
        assertTrue(texts.toString(), texts.contains("市内の新駅、来春の開業日が決定"));
        assertTrue(texts.toString(), texts.contains("新駅の開業日が発表された。"));
    }

    @Test
    public void followUpShowsTheStoryServedForItsId() {
        Intent intent = FollowUpBuilder.create(RuntimeEnvironment.getApplication()).setDetailId("fup-winter").getIntent();
        List<String> texts = texts(settle(FollowUpActivity.class, intent));
        assertTrue(texts.toString(), texts.contains("高速道路の渋滞予測を公表"));
        assertTrue(texts.toString(), texts.contains("国会、来週召集へ　補正予算案を審議"));
    }

    @Test
    public void unknownFollowUpShowsNotFound() {
        Intent intent = FollowUpBuilder.create(RuntimeEnvironment.getApplication()).setDetailId("fup-none").getIntent();
        List<String> texts = texts(settle(FollowUpActivity.class, intent));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.v2_error_not_found_title),
                ShadowToast.getTextOfLatestToast());
        assertTrue(texts.toString(), !texts.contains("高速道路の渋滞予測を公表"));
    }

    private static View settle(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        return root;
    }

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
