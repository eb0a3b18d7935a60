package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sso.OneTapLoginActivity;
import jp.co.weltalin.yconnect.sso.deeplink.DeepLinkLoginActivity;
import jp.co.weltalin.yconnect.sso.deeplink.ShowUserSelectViewActivity;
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
 * A login deep link opens the deep-link login; the server refuses a token not its own, so the account login
 * follows; signed in as another user, the user picks the link's user and is signed in as that user.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkLoginTest extends StandInServerTest {
    @Before
    @After
    public void freshProcess() throws Exception {
        SignIn.freshProcess();
    }

    @Test
    public void refusedDeepLinkTokenFallsBackToAccountLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // URL_SAFE, NO_PADDING and NO_WRAP give the base64url form a token segment uses, with no
        // '=', '+', '/' or newline that would break the link's query string.
        String claims = Base64.encodeToString("{\"sub\":\"reader01\",\"alias\":\"reader\"}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        Uri link = Uri.parse("yjnews://login?dltoken=e30." + claims + ".c2ln&snonce=sn-1");

        // The assertion requires handleLoginUri to report true for this link; the callback is
        // empty because the outcome is read from the started intents instead.
        assertTrue(OldYConnect.handleLoginUri(host, link, loggedIn -> { }));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DeepLinkLoginActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric does not launch the recorded intent, so the test builds
        // DeepLinkLoginActivity from it; waitForLoads lets its exchange with the server finish
        // before the next started activity is read.
        DeepLinkLoginActivity login = Robolectric.buildActivity(DeepLinkLoginActivity.class, next).setup().get();
        waitForLoads();
        Intent fallback = shadowOf(login).getNextStartedActivity();
        assertEquals(OneTapLoginActivity.class.getName(), fallback.getComponent().getClassName());
    }

    @Test
    public void linkOfAnotherUserSignsInThePickedUser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a login request within a second of boot is ignored
        OldYConnect.startLogin(host, null);
        // Signing in u-1002 first makes the link's user a different account from the one signed
        // in, which is the case that must lead to the user-selection page.
        assertEquals("", SignIn.submit(SignIn.open(shadowOf(host).getNextStartedActivity()), "u-1002", "runner-1002"));
        // the server's ID token of u-1001 for the app, as a sign-in elsewhere hands it over
        HttpURLConnection form = (HttpURLConnection) new URL(server.baseUrl() + "yconnect/v2/authorization?client_id="
                + "YOUR_YCONNECT_CLIENT_ID&redirect_uri=https%3A%2F%2Fnews.example.com%2F").openConnection();
        // Redirects are not followed so the Location header, which carries id_token in its query,
        // can be read directly.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        // Writing a body with setDoOutput makes this a POST of SignIn.USER's credentials, so the
        // token returned is that user's.
        form.getOutputStream().write(("login=" + SignIn.USER + "&passwd=" + SignIn.PASSWORD).getBytes(StandardCharsets.UTF_8));
        String token = Uri.parse(form.getHeaderField("Location")).getQueryParameter("id_token");

        assertTrue(OldYConnect.handleLoginUri(host, Uri.parse("yjnews://login?dltoken=" + token + "&snonce=sn-1"), in -> { }));
        DeepLinkLoginActivity login = Robolectric.buildActivity(DeepLinkLoginActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The selection is started for a result, so its intent is kept to hand the result back to
        // the same request.
        Intent select = shadowOf(login).getNextStartedActivityForResult().intent;
        ShowUserSelectViewActivity page = Robolectric.buildActivity(ShowUserSelectViewActivity.class, select).setup().get();
        WebView choices = page.findViewById(R.id.v);
        String html = shadowOf(choices).getLastLoadDataWithBaseURL().data;
        // The HTML is read from what the page passed to loadDataWithBaseURL; it must hold an
        // inline base64 PNG and both display names.
        assertTrue(html, html.contains("<img src=\"data:image/png;base64,") && html.contains("通勤ランナー") && html.contains("駅近住まい"));
        // No JavaScript runs under Robolectric, so calling the WebChromeClient's onJsAlert
        // directly delivers the message the page's script would raise.
        shadowOf(choices).getWebChromeClient().onJsAlert(choices, null, "login_src", new JsResult(r -> { })); // the link's user
        // receiveResult passes the selection page's result code and intent back to the login
        // activity as onActivityResult would.
        shadowOf(login).receiveResult(select, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitForLoads();

        // the silent login with the session the link's token started, as the WebView would
        WebView hidden = login.findViewById(R.id.appsso_login_webview_view);
        // Redirects stay off so the login result in the Location header can go to the
        // WebViewClient. The Cookie header sends the session the link's token started.
        HttpURLConnection auth = (HttpURLConnection) new URL(shadowOf(hidden).getLastLoadedUrl()).openConnection();
        auth.setInstanceFollowRedirects(false);
        auth.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(server.baseUrl()));
        shadowOf(hidden).getWebViewClient().onPageStarted(hidden, auth.getHeaderField("Location"), null);
        waitForLoads();
        assertTrue(login.isFinishing());
        // The account must be SignIn.USER, the link's user, not u-1002, who was signed in before.
        assertEquals(SignIn.USER, OldYConnect.getAccountName(RuntimeEnvironment.getApplication()));
    }
}
