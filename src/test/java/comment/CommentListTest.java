package comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.CommentListActivity;
import jp.co.weltalin.android.news.libs.comment.CommentBuilder;
import newsapi.NewsApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comment list as a comment link opens it: the topic's comments from the server, then a comment's replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // tall enough for every row of the short list
public class CommentListTest {
    private static NewsApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsApiServer.start(0, Paths.get("stubs/newsapi/news-data.json"));
        server.useForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheTopicsCommentsAndOpensReplies() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = CommentBuilder.newBuilder(app).withPageType(1).withCanHomeUp(false)
                .withContentId("t-top-001").getIntent();
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.comments_list);

        settle(() -> bodies(list).size() >= 4);
        List<String> bodies = bodies(list);
        // the commentator's comment, then the others by thumbs-up count
        assertEquals("新駅の効果は乗り換えの動線設計で大きく変わります。", bodies.get(0));
        assertEquals("開業日が決まって一安心。朝の混雑が少しは和らぎそう。", bodies.get(1));
        assertEquals("駅前の駐輪場も一緒に整備してほしい。", bodies.get(2));
        assertEquals("周辺の商店街がどう変わるか楽しみです。", bodies.get(3));

        View first = row(list, bodies.get(1));
        assertEquals("2", ((TextView) first.findViewById(R.id.reply_count_text)).getText().toString());
        first.findViewById(R.id.comment_action_container).performClick();
        Intent replies = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(replies);

        CommentListActivity replyActivity = Robolectric.buildActivity(CommentListActivity.class, replies).setup().get();
        RecyclerView replyList = replyActivity.findViewById(R.id.fc_reciclerView);
        settle(() -> bodies(replyList).size() >= 3);
        List<String> thread = bodies(replyList);
        assertEquals("開業日が決まって一安心。朝の混雑が少しは和らぎそう。", thread.get(0));
        assertEquals(List.of("同感です。始発の時刻も気になります。", "ダイヤ改正の発表を待ちましょう。"), thread.subList(1, 3));
    }

    /** The comment texts of the rows on screen, top to bottom. */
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

    private static View row(RecyclerView list, String body) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.comment_body_text);
            if (text != null && body.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + body);
    }

    /** Gives the background loads real time, as StartAppTest.settle does, until the condition holds. */
    private static void settle(BooleanSupplier done) {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
