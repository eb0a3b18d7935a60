/*
 * Hosts a NewsLiveStreamView in a bare Activity and drives a NewsLiveClient for the top category
 * with autoplay on. Its callback hands the chosen entry to the view, as a host screen would. After
 * the loads, the test checks the chosen title and the HTML that the view's WebView loaded, then
 * sends the stop event and expects the page unloaded.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.app.view.NewsLiveStreamView;
import jp.co.weltalin.android.news.libs.newslive.data.NewsLiveEntryData;
import jp.co.weltalin.android.news.libs.newslive.model.NewsLiveClient;
import jp.co.weltalin.android.news.libs.tools.NewsEventBus;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An article's live stream: the country check, then the category's streams, played in the live view. */
@RunWith(RobolectricTestRunner.class)
public class NewsLiveStreamTest extends StandInServerTest {
    @Test
    public void japanGetsTheCategoryStreamInTheLiveView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsLiveStreamView view = new NewsLiveStreamView(activity, null);
        activity.setContentView(view);
        List<NewsLiveEntryData> shown = new ArrayList<>();
        NewsLiveClient client = new NewsLiveClient.Builder(activity).setCategory("top").setAutoPlay(true).build();
        client.setLiveCallBack(new NewsLiveClient.LiveCallBack() {
            @Override
            public void onResult(NewsLiveEntryData selected, List<NewsLiveEntryData> entries) {
                shown.add(selected);
                view.setData(selected);
                view.setup("top");
                view.onAttach();
            }

            @Override
            public void onError(int code) {
                throw new AssertionError("error " + code);
            }
        });
        client.start();
        // start() fetches in the background; waitForLoads lets the country check and the stream
        // list answer and their callbacks run.
        waitForLoads();

        assertEquals("ニュースライブ配信", shown.get(0).getTitle());
        // The view's first child is taken to be its WebView; any other child makes this cast
        // throw.
        WebView web = (WebView) view.getChildAt(0);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // autoPlay=true in the player address follows from setAutoPlay(true) on the builder.
        assertTrue(html, html.contains("https://live.example.com/player/news?autoPlay=true"));

        // The top tab's stop event unloads the stream.
        NewsEventBus.dispatchEvent("news_live_stop");
        // No looper idle follows the event, so the unload has to happen inside dispatchEvent
        // itself.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }
}
