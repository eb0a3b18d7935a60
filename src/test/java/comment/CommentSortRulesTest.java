package comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.libs.comment.CommentBuilder;
import testing.Loads;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/** The comment list's sort menu: "newest" reloads the users' comments newest first, the commentator's staying on top. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CommentSortRulesTest extends StandInServerTest {
    @Test
    public void newestSortReloadsNewestFirst() {
        Intent intent = CommentBuilder.newBuilder(RuntimeEnvironment.getApplication()).withPageType(1)
                .withCanHomeUp(false).withContentId("t-top-001").getIntent();
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comments_list);
        Loads.waitForLoads();
        TextView label = activity.findViewById(R.id.sort_text);
        assertEquals("おすすめ順", label.getText().toString());

        activity.findViewById(R.id.sort).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.newest));
        Loads.waitForLoads();

        assertEquals("新着順", label.getText().toString());
        assertEquals(List.of("新駅の効果は乗り換えの動線設計で大きく変わります。", "周辺の商店街がどう変わるか楽しみです。",
                "駅前の駐輪場も一緒に整備してほしい。", "開業日が決まって一安心。朝の混雑が少しは和らぎそう。"), bodies(list));
    }

    private static List<String> bodies(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(R.id.comment_body_text);
            if (body != null) {
                texts.add(body.getText().toString());
            }
        }
        return texts;
    }
}
