/*
 * Walks a full login and logout with the one-tap login screen against the server.
 * OldYConnect.startLogin starts OneTapLoginActivity, SignIn submits credentials through its
 * WebView, and the logout begins in the settings screen's dialog and runs in
 * LogoutInvisibleActivity. The LoadingWebView shadow, installed through @Config, records the last
 * WebView that called loadUrl, because the logout's WebView is on no layout the test could search.
 * Requests a real WebView would make go through HttpURLConnection, and their redirects are handed
 * to the WebViewClient by hand.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.activity.GeneralActivity;
import jp.co.weltalin.android.news.app.fragment.OtherSettingsFragment;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sso.OneTapLoginActivity;
import jp.co.weltalin.yconnect.sso.logout.LogoutInvisibleActivity;
import testing.SignIn;
import testing.StandInServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import testing.Loads;

/**
 * The app's login request opens the one-tap login screen with the login server's sign-in page; a wrong password
 * gets the page again, the right one signs the user in, and the logout from the settings signs out, also when the screen
 * turns while it runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OneTapLoginTest.LoadingWebView.class)
public class OneTapLoginTest extends StandInServerTest {
    @Before
    @After
    public void freshProcess() throws Exception {
        SignIn.freshProcess();
    }

    @Test
    public void loginShowsTheSignInPageAndSignsTheUserInAndOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a request within a second of the last one is ignored
        // heard collects every boolean passed to the login callback; the later check expects
        // exactly one true.
        List<Boolean> heard = new ArrayList<>();
        OldYConnect.startLogin(host, heard::add);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OneTapLoginActivity.class.getName(), next.getComponent().getClassName());

        OneTapLoginActivity login = SignIn.open(next);
        WebView page = login.findViewById(R.id.appsso_login_webview_view);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page must load the server's authorization endpoint, which is what lets SignIn.submit
        // below reach it.
        assertTrue(url, url.startsWith(server.baseUrl() + "yconnect/v2/authorization?"));
        assertEquals("YOUR_YCONNECT_CLIENT_ID", Uri.parse(url).getQueryParameter("client_id"));
        assertEquals(View.VISIBLE, page.getVisibility());

        // A wrong password must return the sign-in page again, with its error text and form. The
        // screen stays open and nobody is logged in.
        String again = SignIn.submit(login, SignIn.USER, "wrong-password");
        assertTrue(again, again.contains("IDまたはパスワードが正しくありません") && again.contains("<form"));
        assertFalse(login.isFinishing());
        assertFalse(OldYConnect.isLoggedIn(app));

        // An empty string back from submit goes with the screen finishing and the account being
        // stored.
        assertEquals("", SignIn.submit(login, SignIn.USER, SignIn.PASSWORD));
        assertTrue(login.isFinishing());
        assertTrue(OldYConnect.isLoggedIn(app));
        assertEquals(SignIn.USER, OldYConnect.getAccountName(app));
        assertEquals(List.of(true), heard);

        GeneralActivity settings = Robolectric.buildActivity(GeneralActivity.class,
                new GeneralActivity.Builder(app, OtherSettingsFragment.class).build()).setup().get();
        // Tapping the view with id ylogin_google shows a dialog; idle() runs the pending fragment
        // transaction so findFragmentByTag can see it.
        Loads.tap(settings.findViewById(jp.co.weltalin.android.news.R.id.ylogin_google));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lives in the child fragment manager of the fragment GeneralActivity added
        // under its own tag.
        Fragment shown = settings.getSupportFragmentManager().findFragmentByTag("GeneralActivity");
        DialogFragment check = (DialogFragment) shown.getChildFragmentManager().findFragmentByTag("OldYConnect_dialog");
        Loads.tap(check.getDialog().findViewById(jp.co.weltalin.android.news.R.id.dialog_btn_positive));
        // The positive button starts LogoutInvisibleActivity for a result, so it is read with
        // getNextStartedActivityForResult.
        Intent logout = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LogoutInvisibleActivity.class.getName(), logout.getComponent().getClassName());
        ActivityController<LogoutInvisibleActivity> turning = Robolectric.buildActivity(LogoutInvisibleActivity.class, logout).setup();
        // Taken right after setup, so it is the WebView the logout began loading in; it is read
        // again after the recreate to check the load carried over.
        WebView web = LoadingWebView.last; // the web logout's, on no screen
        turning.recreate(); // the screen turns while the logout runs
        // get() after recreate returns the new instance, which is the one that must finish with
        // RESULT_OK.
        LogoutInvisibleActivity out = turning.get();
        url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "config/login?"));
        // as the WebView would: ask the server with the session cookie, keep the cookie it sets, follow its redirect
        HttpURLConnection bye = (HttpURLConnection) new URL(url).openConnection();
        bye.setInstanceFollowRedirects(false);
        // The session cookie goes with the request, and the server's Set-Cookie is stored back as
        // a WebView's cookie jar would, so the final hasNCookie check reflects the server's
        // answer.
        bye.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        CookieManager.getInstance().setCookie(url, bye.getHeaderField("Set-Cookie"));
        // The redirect target goes to shouldOverrideUrlLoading, where the logout's WebViewClient
        // reads the result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, bye.getHeaderField("Location"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(out).getResultCode());
        assertFalse(OldYConnect.isLoggedIn(app));
        assertFalse(YJLoginManager.hasNCookie(app));
    }

    /** Robolectric's WebView, remembering the last one that loaded a page. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        /**
         * Static so the test can reach it without a handle on the WebView; it holds whichever
         * WebView loaded most recently.
         */
        static WebView last;
        @RealObject
        private WebView real;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before delegating, so a WebView counts from its first load onward.
            last = real;
            super.loadUrl(url);
        }
    }
}
