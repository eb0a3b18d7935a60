package areastate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.sylemex.areachecker.AreaType;
import jp.co.weltalin.android.sylemex.config.AvailableAreaCheckConfiguration;
import newsapi.NewsApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The area check at app start: the server's answer for this address reaches the handler with the screen shown. */
@RunWith(RobolectricTestRunner.class)
public class AreaChangeRegistrarTest {
    private NewsApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void areaFromTheServerReachesTheListenerWithTheResumedScreen() throws Exception {
        Path data = Files.createTempFile("news-data", ".json");
        Files.write(data, "{\"areas\": {\"127.0.0.1\": \"gdpr\"}}".getBytes(StandardCharsets.UTF_8));
        server = NewsApiServer.start(0, data);
        server.useForApp();

        Application app = RuntimeEnvironment.getApplication();
        List<Object[]> heard = new ArrayList<>();
        AreaChangeRegistrar.instance.register(app, new AvailableAreaCheckConfiguration(app),
                (screen, type) -> heard.add(new Object[] {screen, type}));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The registrar is one per process: NewsApplication registered it at start too, and an area an earlier test's
        // server gave may be heard first. The server's answer for this address is the last one heard.
        long deadline = System.currentTimeMillis() + 10_000;
        while ((heard.isEmpty() || heard.get(heard.size() - 1)[1] != AreaType.GDPR) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(heard.isEmpty());
        assertSame(activity, heard.get(heard.size() - 1)[0]);
        assertEquals(AreaType.GDPR, heard.get(heard.size() - 1)[1]);
        assertEquals(AreaType.GDPR, AreaChangeRegistrar.provideAreaEvent().getCurrent());
    }
}
