package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.time.Duration;

import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import jp.co.weltalin.yconnect.sso.OneTapLoginActivity;
import testing.StandInServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J43: the app's login request opens the one-tap login screen, which shows the login server's sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest extends StandInServerTest {
    @Before
    public void bindsLikeTheSystem() { // the app's own shared-data service, as the system gives its binder to bindService
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SharedDataService.class),
                Robolectric.buildService(SharedDataService.class).create().get().onBind(null));
    }

    /** As in a new process: no login request yet (the static time of the last one outlives each test's clock). */
    @Before
    @After
    public void freshProcess() throws Exception {
        Field last = OldYConnect.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void loginShowsTheSignInPageOfTheLoginServer() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a request within a second of the last one is ignored
        OldYConnect.startLogin(host, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OneTapLoginActivity.class.getName(), next.getComponent().getClassName());

        OneTapLoginActivity login = Robolectric.buildActivity(OneTapLoginActivity.class, next).setup().get();
        waitForLoads();
        WebView page = login.findViewById(R.id.appsso_login_webview_view);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "yconnect/v2/authorization?"));
        assertEquals("YOUR_YCONNECT_CLIENT_ID", Uri.parse(url).getQueryParameter("client_id"));
        assertEquals(View.VISIBLE, page.getVisibility());
    }
}
