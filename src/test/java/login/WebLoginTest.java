package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.domain.YConnect;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import jp.co.weltalin.yconnect.sso.GetTokenAsyncTaskActivity;
import testing.StandInServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J45: the browser sync's silent web login; the server has no session for the cookie and sends the app login_required. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest extends StandInServerTest {
    @Before
    public void bindsLikeTheSystem() { // the app's own shared-data service, as the system gives its binder to bindService
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SharedDataService.class),
                Robolectric.buildService(SharedDataService.class).create().get().onBind(null));
    }

    @Test
    public void silentLoginWithoutServerSessionEndsTheSync() throws Exception {
        OldYConnect.getLoginManager(); // configured as at the app's start
        CookieManager.getInstance().setCookie(server.baseUrl(), "N=browser-session"); // left by a browser login
        Intent sync = YConnect.INSTANCE.syncBrowserActivityIntent();
        GetTokenAsyncTaskActivity activity = Robolectric.buildActivity(GetTokenAsyncTaskActivity.class, sync).setup().get();
        waitForLoads();

        WebView hidden = activity.findViewById(R.id.appsso_login_webview_view);
        String url = shadowOf(hidden).getLastLoadedUrl();
        assertTrue(url, url.contains("prompt=none"));
        // as the WebView would: ask the server, follow its redirect
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        String back = page.getHeaderField("Location");
        assertTrue(back, back.contains("error=login_required"));
        shadowOf(hidden).getWebViewClient().onPageStarted(hidden, back, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
