/*
 * Resolves the video tab's app link through UrlRouter and starts NavigationActivity on it. It
 * checks that the visible texts put the live stream entry first, then the first video, then a
 * duration after that video. It then scrolls the list to its end twice so the next page loads, and
 * checks which titles the list now shows.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.tools.UrlRouter;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video tab of the main screen, opened by its app link, against the stand-in news API. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest extends StandInServerTest {
    @Test
    public void videoLinkListsLiveStreamAndVideosPageByPage() {
        Intent intent = UrlRouter.resolveIntent(RuntimeEnvironment.getApplication(), Uri.parse("yjnews://l/vid"));
        // The link must route to NavigationActivity before that activity is built from it.
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        waitForLoads();

        List<String> texts = texts(activity.findViewById(R.id.navigation_content));
        // the live stream comes by its own requests, which a busy machine may answer later than the list's
        for (int i = 0; i < 10 && !texts.contains("ニュースライブ配信"); i++) {
            waitForLoads();
            texts = texts(activity.findViewById(R.id.navigation_content));
        }
        // indexOf gives -1 when a text is missing, so a missing first video fails the check live <
        // first. Example: live 2, first 5, "1:35" at 7 passes.
        int live = texts.indexOf("ニュースライブ配信");
        int first = texts.indexOf("【動画】初日の出、各地で観測");
        assertTrue(texts.toString(), live >= 0 && live < first && texts.indexOf("1:35") > first);

        // Scrolling to the end of the list loads the next page.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Each scroll aims at the last item counted at that moment; once the first load has
        // appended rows, the second scroll reaches the new end.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForLoads();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitForLoads();
        // Only the list's own texts are read here, not the whole screen's.
        texts = texts(list);
        assertTrue(texts.toString(), texts.contains("【動画】新駅の工事現場を公開"));
        assertTrue(texts.toString(), !texts.contains("【動画】番組のお知らせ"));
    }

    /**
     * isShown also needs every ancestor visible and the view attached, so rows hidden by a parent
     * are left out.
     */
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
