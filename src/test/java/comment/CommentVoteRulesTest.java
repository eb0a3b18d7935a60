package comment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Thumbs on a comment row: the other thumb is refused while one is given, the same thumb again takes it back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CommentVoteRulesTest extends StandInServerTest {
    private static final String BODY = "駅前の駐輪場も一緒に整備してほしい。";

    @Test
    public void otherThumbIsRefusedAndSameThumbTakesTheVoteBack() {
        View row = openRow();
        int up = count(row, R.id.comment_thumb_up_count_text);
        int down = count(row, R.id.comment_thumb_down_count_text);

        row.findViewById(R.id.comment_thumb_down_layout).performClick();
        Loads.waitForLoads();
        assertEquals(down + 1, count(row, R.id.comment_thumb_down_count_text));

        row.findViewById(R.id.comment_thumb_up_layout).performClick(); // refused: a down vote is stored
        Loads.waitForLoads();
        assertEquals(up, count(row, R.id.comment_thumb_up_count_text));
        assertEquals(down + 1, count(row, R.id.comment_thumb_down_count_text));

        row.findViewById(R.id.comment_thumb_down_layout).performClick(); // undo
        Loads.waitForLoads();
        assertEquals(down, count(row, R.id.comment_thumb_down_count_text));

        View again = openRow(); // the server took the vote back too
        assertEquals(up, count(again, R.id.comment_thumb_up_count_text));
        assertEquals(down, count(again, R.id.comment_thumb_down_count_text));
    }

    private static View openRow() {
        Intent intent = CommentBuilder.newBuilder(RuntimeEnvironment.getApplication()).withPageType(1)
                .withCanHomeUp(false).withContentId("t-top-001").getIntent();
        RecyclerView list = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get()
                .findViewById(R.id.comments_list);
        Loads.waitForLoads();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.comment_body_text);
            if (text != null && BODY.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + BODY);
    }

    private static int count(View row, int id) {
        return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
    }
}
