package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static testing.Loads.waitForLoads;

import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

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

/** A tapped video opens the content player with its video info from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest extends StandInServerTest {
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
}
