/*
 * Fetches a VAST document from the test server, wraps it in an Ad2 and loads it through
 * VideoAdManager.loadAd into a VideoAdView inside a bare Activity. loadServedAd is shared by both
 * tests. It asserts that exactly one listener callback came back with a view, lays the view out,
 * and checks that it shows the duration. The first test reports the view on screen and checks the
 * ordered playback beacons. The second test supplies the video surface by hand and opens the ad
 * screen from the intent that show starts. find and texts walk the view tree depth-first.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.weltalin.android.videoads.activity.YJVideoAdActivity;
import model.Ad2;
import testing.StandInServerTest;
import videoads.AdInfo;
import videoads.AdLoadListener;
import videoads.VideoAdManager;
import videoads.VideoAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A video ad delivered with its VAST document from the stand-in ad server, loaded and shown by the video-ad SDK code. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest extends StandInServerTest {
    @Test
    public void servedVastAdLoadsShowsItsDurationAndTracksItsPlayback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test uses its own slot name with the same served ad.
        VideoAdView view = loadServedAd(activity, "slot-1");

        // The ad player's container reports the view fully on screen: the ad plays through, its beacons in order.
        server.videoAds.beacons.clear();
        view.updateLayout(0.5f, 0.2f, 0, 0, 0, 0);
        // At most 10 rounds of waiting, stopping early once five beacons have arrived; a missing
        // beacon then fails the equality check instead of hanging the test.
        for (int i = 0; i < 10 && server.videoAds.beacons.size() < 5; i++) {
            waitForLoads();
        }
        assertEquals(Arrays.asList("ev=start&ad=vad-car", "ev=firstQuartile&ad=vad-car", "ev=midpoint&ad=vad-car",
                "ev=thirdQuartile&ad=vad-car", "ev=complete&ad=vad-car"), server.videoAds.beacons);
        // The label that read 0:15 right after loading must read 0:00 once playback has run
        // through.
        assertTrue(texts(view).toString(), texts(view).contains("0:00"));
    }

    @Test
    public void fullscreenOpensTheAdScreenWithTheSameAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAdView view = loadServedAd(activity, "slot-2");
        TextureView video = find(view, TextureView.class); // the device's compositor hands the view its surface
        // The test calls the listener itself with a 320 by 180 size so the player has a surface
        // before show is asked.
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // show must return true and leave a started intent for the next line to pick up.
        assertTrue(view.show(activity));
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<YJVideoAdActivity> screen = Robolectric.buildActivity(YJVideoAdActivity.class, started).setup();
        waitForLoads();
        List<String> shown = texts(screen.get().getWindow().getDecorView());
        // Texts are captured before the screen is taken through pause, stop and destroy, and the
        // assertion checks the captured list.
        screen.pause().stop().destroy();
        // The ad screen formats the same 15-second duration as 00:15, where the inline view shows
        // 0:15.
        assertTrue(shown.toString(), shown.contains("00:15"));
    }

    /** Loads the ad the stand-in server serves into slot, as the player's ad loader asks it, and shows it in activity. */
    private static VideoAdView loadServedAd(Activity activity, String slot) throws Exception {
        // The native-ad SDK hands the app the ad with its VAST document, as the stand-in ad server serves it.
        String vast;
        try (InputStream in = new URL(server.baseUrl() + "ad/v1/vast?ad=vad-car").openStream()) {
            vast = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Ad2 ad = new Ad2("VIDEO_AD_UNIT", "新型コンパクトカー、試乗受付中", vast, Collections.emptyList(),
                "vad-car", 1, null, null, null);
        // Collects whatever the listener receives: the view on success, or the AdInfo on failure.
        // The check below expects exactly one entry.
        List<Object> results = new ArrayList<>();
        // As the player's ad loader asks it.
        assertTrue(VideoAdManager.loadAd(activity, slot, "vad-car", ad, false, new AdLoadListener() {
            @Override
            public void onLoaded(VideoAdView view) {
                results.add(view);
            }

            @Override
            public void onFailed(VideoAdView view, AdInfo info) {
                results.add(info);
            }
        }, false, false));
        // The listener is called only after the background load has been run by waitForLoads.
        waitForLoads();
        assertEquals(1, results.size());
        // On failure, the message is the AdInfo's string, which shows why the load failed.
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof VideoAdView);
        VideoAdView view = (VideoAdView) results.get(0);
        // The view must be attached and laid out before its texts count as shown, so it becomes
        // the content view and is measured at an exact 320 by 470.
        activity.setContentView(view);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        assertTrue(texts(view).toString(), texts(view).contains("0:15"));
        return view;
    }

    /**
     * Returns the first match in pre-order, checking the view itself before its children, and
     * returns null when the tree holds none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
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
