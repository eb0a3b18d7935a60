package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.settle;
import static testing.Loads.tapRow;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.libs.tools.UrlRouter;
import jp.co.weltalin.android.news.v2.app.navigation.NavigationActivity;
import jp.co.weltalin.android.news.v2.app.top.TopicItemActionHandler;
import jp.co.weltalin.android.ymlv.PlayerManager;
import jp.co.weltalin.android.yvp.player.YvpPlayer;
import jp.co.weltalin.android.yvp.player.state.YvpAudioState;
import jp.co.weltalin.android.yvp.player.state.YvpPlayerState;
import kotlin.Unit;
import model.Item;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video of the video tab opens its article, whose page holds the video and lets it start on its own; the content
 * player (TopicItemActionHandler's video item) plays with its video info from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp") // tall enough for the wide row, when the window lays the list out again
public class VideoPlaybackTest extends StandInServerTest {
    @Test
    public void videoTabRowOpensItsArticleWhoseVideoStartsOnItsOwn() {
        WebView web = openFromTheVideoTab("【動画】初日の出、各地で観測");

        // The stand-in's article page (v1/deepLink) holds the content's streams; the page lets it start without a tap.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>【動画】初日の出、各地で観測</h1><video controls autoplay playsinline>"));
        assertTrue(html, html.contains("<source src=\"https://stream.example.com/v-001/high.m3u8\">"));
        assertFalse(web.getSettings().getMediaPlaybackRequiresUserGesture());
    }

    /** A wide row (articleWide) opens its article as a normal row does, its video allowed to start. */
    @Test
    public void wideVideoRowOpensItsArticleToo() {
        WebView web = openFromTheVideoTab("【動画】駅伝往路のゴールの瞬間");
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h1>【動画】駅伝往路のゴールの瞬間</h1>"));
        assertFalse(web.getSettings().getMediaPlaybackRequiresUserGesture());
    }

    @Test
    public void tappedVideoPlaysItsBestStream() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new TopicItemActionHandler(activity, "video").handleItemClick(new Item(0, "news", "1001"), log -> Unit.INSTANCE);
        waitForLoads();

        YvpPlayer player = PlayerManager.getInstance().getPlayer();
        assertNotNull(player);
        assertEquals("【動画】初日の出、各地で観測", player.getVideoInfo().getTitle());
        assertEquals("https://stream.example.com/v-001/high.m3u8", player.getVideoUrl());
        assertEquals(YvpAudioState.MUTE, player.getAudioState());
        // The player took the stream (buffering it, or stopped: no stream host is reachable here).
        assertNotEquals(YvpPlayerState.IDLE, player.getPlayerState());
        // Its video view is shown full screen, in the player's controls (play button on).
        View controls = PlayerManager.getInstance().getFullScreenController();
        assertSame(activity.findViewById(android.R.id.content), controls.getParent());
        ViewParent parent = player.getView().getParent();
        while (parent != null && parent != controls) parent = parent.getParent();
        assertSame(controls, parent);
        assertEquals(true, ((android.widget.ToggleButton) controls.findViewById(jp.co.weltalin.android.ymlv.R.id.K)).isChecked());
    }

    /** Opens the video tab by its app link and taps the row of this title: the web view of the article page it opens. */
    private static WebView openFromTheVideoTab(String title) {
        Intent link = UrlRouter.resolveIntent(RuntimeEnvironment.getApplication(), Uri.parse("yjnews://l/vid"));
        Activity tab = settle(NavigationActivity.class, link);
        assertTrue(title, tapRow(tab.findViewById(R.id.recycler_view), title));
        Intent opened = shadowOf(tab).getNextStartedActivity();
        while (opened != null && !DetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(tab).getNextStartedActivity();
        }
        assertNotNull(title, opened);
        DetailActivity page = Robolectric.buildActivity(DetailActivity.class, opened).setup().get();
        waitForLoads();
        View body = page.getSupportFragmentManager().findFragmentByTag("fragment_detail").getView();
        return (WebView) ((ViewGroup) ((ViewGroup) body).getChildAt(0)).getChildAt(0);
    }
}
