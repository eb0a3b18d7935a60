/*
 * Opens a topic detail screen served by the test server and checks the banner row in its list. The
 * first test checks the ad markup loaded into the banner's WebView and the impression beacon, then
 * follows the ad's link through the browser intent to a 302 redirect that records the click. The
 * second test starts a server whose data has no ads and expects no banner, but a recorded request
 * beacon for the ad unit. PageFinishingWebView, installed through @Config, finishes every page as
 * soon as a client is set. openTopicPage lays the screen out at a fixed size so the list builds
 * its rows.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.find;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ads.carousel.AdBannerView;
import jp.co.weltalin.android.news.v2.app.topicsdetail.TopicsDetailActivity;
import newsapi.NewsApiServer;
import testing.StandInServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The topic page's banner: asked of the stand-in ad server by the app's banner SDK code, shown in the page's list; a tap opens its landing page in the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplayAdTest.PageFinishingWebView.class)
public class DisplayAdTest extends StandInServerTest {
    /** Robolectric's WebView loads nothing; this one finishes each page it is given, as a device's engine does. */
    @Implements(WebView.class)
    public static class PageFinishingWebView extends ShadowWebView {
        /**
         * The success callbacks run right after the client is attached, so the client sees each
         * page finish even though nothing is fetched or rendered.
         */
        @Implementation
        @Override
        protected void setWebViewClient(WebViewClient client) {
            super.setWebViewClient(client);
            performSuccessfulPageLoadClientCallbacks();
        }
    }

    /**
     * JUnit runs this before each test method, so both tests have the permission before the banner
     * code asks for the network.
     */
    @Before
    public void grantInternet() {
        // The system grants the manifest's normal permissions at install; Robolectric leaves that to the host.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
    }

    @Test
    public void topicPageListsTheServedBannerAndSendsItsImpression() throws Exception {
        Activity activity = openTopicPage();
        AdBannerView banner = find(activity.getWindow().getDecorView(), AdBannerView.class);
        assertNotNull("no banner in the page's list", banner);
        // The banner's first child is taken to be the WebView holding the ad markup; the cast
        // fails if another view comes first.
        WebView ad = (WebView) banner.getChildAt(0);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("秋の温泉旅行、早割で20%オフ"));
        // Beacons are matched as exact query strings recorded by the server.
        assertTrue(server.ads.beacons.toString(), server.ads.beacons.contains("type=imp&ad=ad-travel"));

        // A tap on the ad's link hands it to the browser (not to a screen of the app), which
        // passes the click beacon on to the landing page.
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(shadowOf(ad).getLastLoadDataWithBaseURL().data);
        // Takes the first anchor's href in the loaded markup; the test fails here if the ad has no
        // link.
        assertTrue(link.find());
        // The href is HTML-escaped inside the markup, so &amp; is turned back into & to get the
        // URL the WebView would navigate to.
        String href = link.group(1).replace("&amp;", "&");
        // Calling the client directly does what the WebView does when the user follows the link.
        shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, href);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // A null package leaves the intent implicit rather than bound to this app, so the system's
        // browser would handle it.
        assertNull(opened.getPackage());
        // Opening the URL plays the browser. Redirects are not followed, so the 302 status and its
        // Location header can be read.
        HttpURLConnection browser = (HttpURLConnection) new URL(opened.getDataString()).openConnection();
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        assertEquals("https://ad.example/lp/travel", browser.getHeaderField("Location"));
        // A prefix match is used because the click beacon may carry more parameters after the ad
        // id.
        assertTrue(server.ads.beacons.toString(), server.ads.beacons.stream().anyMatch(b -> b.startsWith("type=click&ad=ad-travel")));
    }

    @Test
    public void adUnitWithoutAdsGetsNoRowButItsRequestIsCounted() throws Exception {
        // Copies the shared data file with its ads array replaced by an empty one, so the ad unit
        // is asked for ads but has none to serve.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/newsapi/news-data.json"))).getAsJsonObject();
        data.add("ads", new JsonArray());
        Path file = Files.createTempFile("news-data", ".json");
        Files.writeString(file, data.toString());
        // Port 0 lets the system pick a free port, and useForApp points the app at this server
        // instead of the shared one.
        NewsApiServer noFill = NewsApiServer.start(0, file);
        noFill.useForApp();
        try {
            assertNull(find(openTopicPage().getWindow().getDecorView(), AdBannerView.class));
            assertTrue(noFill.ads.beacons.toString(), noFill.ads.beacons.contains("type=mimp&adunit_id=YOUR_TOPICS_DETAIL_AD_UNIT_ID"));
        } finally {
            // Runs even when an assertion fails, so later tests again reach the shared server with
            // its usual data.
            noFill.stop();
            server.useForApp();
        }
    }

    private static Activity openTopicPage() {
        Intent intent = TopicsDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "t-top-001", "top", "list");
        Activity activity = Robolectric.buildActivity(TopicsDetailActivity.class, intent).setup().get();
        waitForLoads();
        View root = activity.getWindow().getDecorView();
        // Without an exact measure and layout, the list creates no rows and find would return
        // null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4800);
        return activity;
    }
}
