/*
 * Opens the comment list for topic t-top-001 from the test server, on a tall screen so that every
 * comment row is laid out. One test picks the newest sort from the popup menu and expects the
 * label to change and the comments to reload in a fixed order. The other test votes on the BODY
 * comment: a second, different thumb is refused, and the same thumb again takes the vote back.
 * Reopening the screen then shows the server's counts back at their start. open builds a new
 * activity and waits for its loads on each call.
 */
package comment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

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

/** Rules of the topic's comment list: the sort menu, and one thumb per comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CommentListRulesTest extends StandInServerTest {
    /**
     * The comment voted on in the thumb test, which also sits third in the newest order.
     */
    private static final String BODY = "駅前の駐輪場も一緒に整備してほしい。";

    @Test
    public void newestSortReloadsNewestFirstCommentatorOnTop() {
        Activity activity = open();
        TextView label = activity.findViewById(R.id.sort_text);
        assertEquals("おすすめ順", label.getText().toString());

        // The tap shows a PopupMenu. The shadow returns the last one shown, and its click listener
        // is called directly with the newest item.
        Loads.tap(activity.findViewById(R.id.sort));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.newest));
        Loads.waitForLoads();

        assertEquals("新着順", label.getText().toString());
        // Bodies are compared in display order, read through CommentListTest's helper.
        assertEquals(List.of("新駅の効果は乗り換えの動線設計で大きく変わります。", "周辺の商店街がどう変わるか楽しみです。",
                BODY, "開業日が決まって一安心。朝の混雑が少しは和らぎそう。"), CommentListTest.bodies(activity.findViewById(R.id.comments_list)));
    }

    @Test
    public void otherThumbIsRefusedAndSameThumbTakesTheVoteBack() {
        View row = CommentListTest.row(open().findViewById(R.id.comments_list), BODY);
        // Counts are read before voting, so the expectations hold whatever counts the server
        // starts with.
        int up = count(row, R.id.comment_thumb_up_count_text);
        int down = count(row, R.id.comment_thumb_down_count_text);

        Loads.tap(row.findViewById(R.id.comment_thumb_down_layout));
        Loads.waitForLoads();
        assertEquals(down + 1, count(row, R.id.comment_thumb_down_count_text));

        Loads.tap(row.findViewById(R.id.comment_thumb_up_layout)); // refused: a down vote is stored
        Loads.waitForLoads();
        assertEquals(up, count(row, R.id.comment_thumb_up_count_text));
        assertEquals(down + 1, count(row, R.id.comment_thumb_down_count_text));

        Loads.tap(row.findViewById(R.id.comment_thumb_down_layout)); // undo
        Loads.waitForLoads();
        assertEquals(down, count(row, R.id.comment_thumb_down_count_text));

        // A fresh activity reloads from the server, so these counts show the server's state rather
        // than the row's local update.
        View again = CommentListTest.row(open().findViewById(R.id.comments_list), BODY); // the server took the vote back too
        assertEquals(up, count(again, R.id.comment_thumb_up_count_text));
        assertEquals(down, count(again, R.id.comment_thumb_down_count_text));
    }

    private static Activity open() {
        Intent intent = CommentBuilder.newBuilder(RuntimeEnvironment.getApplication()).withPageType(1)
                .withCanHomeUp(false).withContentId("t-top-001").getIntent();
        Activity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        Loads.waitForLoads();
        return activity;
    }

    private static int count(View row, int id) {
        // parseInt throws if the count text is not a plain integer, which makes the test fail at
        // that point.
        return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
    }
}
