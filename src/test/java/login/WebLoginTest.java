/*
 * Runs GetTokenAsyncTaskActivity from YConnect.INSTANCE.syncBrowserActivityIntent() and plays the
 * hidden WebView's part by hand. The test opens the URL it loaded with HttpURLConnection, reads
 * the redirect and reports it through onPageStarted. The first test gives the cookie store a
 * cookie the server holds no session for; the second posts credentials to the server first and
 * stores the session cookie it returns. SignIn.freshProcess runs around each test so a login does
 * not carry over.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.domain.YConnect;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sso.GetTokenAsyncTaskActivity;
import testing.SignIn;
import testing.StandInServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The browser sync's silent web login: without a session of the server for the cookie it sends the app
 * login_required, with one a code that signs the app in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLoginTest extends StandInServerTest {
    @Before
    @After
    public void freshProcess() throws Exception {
        SignIn.freshProcess();
    }

    @Test
    public void silentLoginWithoutServerSessionEndsTheSync() throws Exception {
        // Called for its side effect of configuring the login manager; the returned value is not
        // used.
        OldYConnect.getLoginManager(); // configured as at the app's start
        CookieManager.getInstance().setCookie(server.baseUrl(), "N=browser-session"); // left by a browser login
        Intent sync = YConnect.INSTANCE.syncBrowserActivityIntent();
        GetTokenAsyncTaskActivity activity = Robolectric.buildActivity(GetTokenAsyncTaskActivity.class, sync).setup().get();
        waitForLoads();

        WebView hidden = activity.findViewById(R.id.appsso_login_webview_view);
        String url = shadowOf(hidden).getLastLoadedUrl();
        // prompt=none asks the server to answer with a redirect and no page, which is what the
        // steps below read.
        assertTrue(url, url.contains("prompt=none"));
        // as the WebView would: ask the server, follow its redirect
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setInstanceFollowRedirects(false);
        // Redirects are off, so the 302 itself is seen and its Location header keeps the error.
        assertEquals(302, page.getResponseCode());
        String back = page.getHeaderField("Location");
        assertTrue(back, back.contains("error=login_required"));
        // Reporting the login_required redirect to the WebViewClient is what must end the sync and
        // finish the activity.
        shadowOf(hidden).getWebViewClient().onPageStarted(hidden, back, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void silentLoginWithTheServersSessionSignsTheAppIn() throws Exception {
        OldYConnect.getLoginManager(); // configured as at the app's start
        // a browser login at the server: its sign-in form, then the session cookie in the cookie store
        HttpURLConnection form = (HttpURLConnection) new URL(server.baseUrl()
                + "yconnect/v2/authorization?client_id=web&redirect_uri=https%3A%2F%2Fnews.example.com%2F").openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("login=" + SignIn.USER + "&passwd=" + SignIn.PASSWORD).getBytes(StandardCharsets.UTF_8));
        // The Set-Cookie of the successful POST is kept for the server's base URL, as a browser
        // login would leave it.
        CookieManager.getInstance().setCookie(server.baseUrl(), form.getHeaderField("Set-Cookie"));
        GetTokenAsyncTaskActivity activity = Robolectric.buildActivity(GetTokenAsyncTaskActivity.class,
                YConnect.INSTANCE.syncBrowserActivityIntent()).setup().get();
        waitForLoads();

        WebView hidden = activity.findViewById(R.id.appsso_login_webview_view);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(hidden).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        // Sending the stored cookie is what lets the server find the session; without it the
        // answer would be login_required, as in the first test.
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(server.baseUrl()));
        String back = page.getHeaderField("Location");
        assertTrue(back, back.contains("code="));
        shadowOf(hidden).getWebViewClient().onPageStarted(hidden, back, null);
        // waitForLoads lets the exchange of the returned code finish before the login state is
        // checked.
        waitForLoads();

        assertTrue(activity.isFinishing());
        assertTrue(OldYConnect.isLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
