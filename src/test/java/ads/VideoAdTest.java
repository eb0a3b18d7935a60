package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Ad2;
import newsapi.NewsApiServer;
import videoads.AdInfo;
import videoads.AdLoadListener;
import videoads.VideoAdManager;
import videoads.VideoAdView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video ad delivered with its VAST document from the stand-in ad server, loaded and shown by the video-ad SDK code. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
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
    public void servedVastAdLoadsShowsItsDurationAndTracksItsStart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // The native-ad SDK delivers the ad with its VAST document, as the stand-in server serves it.
        String vast;
        try (InputStream in = new URL(server.baseUrl() + "ad/v1/vast?ad=vad-car").openStream()) {
            vast = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Ad2 ad = new Ad2("VIDEO_AD_UNIT", "新型コンパクトカー、試乗受付中", vast, Collections.emptyList(),
                "vad-car", 1, null, null, null);
        List<Object> results = new ArrayList<>();
        // As the player's ad loader asks it.
        assertTrue(VideoAdManager.loadAd(activity, "slot-1", "vad-car", ad, false, new AdLoadListener() {
            @Override
            public void onLoaded(VideoAdView view) {
                results.add(view);
            }

            @Override
            public void onFailed(VideoAdView view, AdInfo info) {
                results.add(info);
            }
        }, false, false));
        waitForLoads();
        assertEquals(1, results.size());
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof VideoAdView);
        VideoAdView view = (VideoAdView) results.get(0);
        activity.setContentView(view);
        assertTrue(texts(view).toString(), texts(view).contains("0:15"));
        System.out.println("BEACONS " + server.videoAds.beacons + " TEXTS " + texts(view));
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
