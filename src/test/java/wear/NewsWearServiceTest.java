/*
 * Checks that an open-article message from the watch opens that topic on the phone. A MessageEvent
 * naming the route, with the topic id as UTF-8 bytes, is handed straight to a created
 * NewsWearService. The recorded start must target TopicsDetailActivity, and that intent is then
 * run as a real activity whose view tree must hold the topic's title.
 */
package wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.MessageEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.app.service.NewsWearService;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's watch companion: a topic tapped on the watch opens on the phone. */
@RunWith(RobolectricTestRunner.class)
public class NewsWearServiceTest extends StandInServerTest {
    @Test
    public void openArticleMessageOpensTheTopicOnThePhone() {
        NewsWearService service = Robolectric.buildService(NewsWearService.class).create().get();
        // the watch names the route as host plus path, and the topic's id as the payload
        service.onMessageReceived(message("//news/open_article", "t-top-001"));

        // A service has no activity shadow of its own, so its activity start is read from the
        // application's shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicsDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(TopicsDetailActivity.class, intent).setup().get();
        waitForLoads();
        // Collects every text in the window, so the title passes wherever the screen places it.
        List<String> texts = texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("市内の新駅、来春の開業日が決定"));
    }

    private static MessageEvent message(String path, String data) {
        return new MessageEvent() {
            @Override public int getRequestId() { return 1; }
            @Override public String getPath() { return path; }
            // The payload is exactly the id's UTF-8 bytes; the request id and the source node are
            // fixed values.
            @Override public byte[] getData() { return data.getBytes(StandardCharsets.UTF_8); }
            @Override public String getSourceNodeId() { return "watch"; }
        };
    }

    /**
     * Walks the tree depth-first, adding a view's own text before its children's. TextView
     * subclasses count too, and any other leaf adds nothing.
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
