/*
 * Checks voice search from the mic button to the search it starts. A replacement audio source
 * feeds the recorder 16 kHz 16-bit PCM at real-time pace. The search settings fragment is opened
 * inside GeneralActivity and the mic is tapped. The test then advances wall time and the main
 * looper together until an activity start is recorded, and checks that it targets BrowserActivity
 * with the recognized phrase as query parameter p.
 */
package voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.BrowserActivity;
import jp.co.weltalin.android.news.activity.GeneralActivity;
import testing.StandInServerTest;
import search.SearchSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import testing.Loads;

/** Voice search from the search screen: the mic records, the recognizer hears an utterance, its text is searched. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest extends StandInServerTest {
    @After
    public void clearMicrophone() {
        // ShadowAudioRecord keeps the source process-wide, so it is removed after each test;
        // otherwise a later recorder would keep reading this tone.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void spokenWordsAreSearched() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the microphone: 16 kHz 16-bit mono in real time, 0.5 s quiet, 0.6 s of a 300 Hz voice, then quiet
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // Counts samples across all reads, so the quiet and tone windows hold however the
            // recorder splits its reads.
            private long sample;

            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < size / 2; i++, sample++) {
                    // Samples 8000 to 17599 at 16000 per second fall between 0.5 s and 1.1 s. An
                    // amplitude of 3000 is about a tenth of 16-bit full scale.
                    boolean voice = sample >= 8000 && sample < 17600;
                    buffer.putShort((short) (voice ? 3000 * Math.sin(2 * Math.PI * 300 * sample / 16000.0) : 0));
                }
                // A read of size bytes holds size/2 samples, which last size/32 ms: 3200 bytes are
                // 1600 samples and sleep 100 ms.
                sleep(size / 32);
                return size;
            }
        });
        Intent intent = new GeneralActivity.Builder(app, SearchSettings.class)
                .setFragmentArguments(SearchSettings.createArguments(true, false)).build();
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();

        Loads.tap(activity.findViewById(R.id.search_settings_mic));

        Intent search = null;
        // Runs at most 100 rounds of 100 ms real sleep plus 100 ms of looper time, about 10 s, and
        // stops at the first recorded start.
        for (int i = 0; i < 100 && search == null; i++) {
            sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            search = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no search started", search);
        assertEquals(BrowserActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("天気予報", Uri.parse(search.getStringExtra("key_url")).getQueryParameter("p"));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it.
            Thread.currentThread().interrupt();
        }
    }
}
