package testing;

import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.yconnect.YJLoginManager;
import jp.co.weltalin.yconnect.sdk.R;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import jp.co.weltalin.yconnect.sso.OneTapLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signing in at the stand-in login server on the app's login screen, as a user does. */
public final class SignIn {
    /** An account of the stand-in's data file (a comment user with a password). */
    public static final String USER = "u-1001";
    public static final String PASSWORD = "ekichika-1001";

    private SignIn() {
    }

    /**
     * As in a new process: no login request yet (the static time of the last one outlives each test's clock), no
     * login or login cookie left by another test (the SDK's session store outlives each test's application), and the
     * app's own shared-data service bound as the system gives its binder to bindService.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        Field last = OldYConnect.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Application app = RuntimeEnvironment.getApplication();
        while (YJLoginManager.getInstance().getCurrentYid(app) != null) { // each account: a logout leaves the one before it
            YJLoginManager.getInstance().clearSession(app);
        }
        CookieManager.getInstance().removeAllCookies(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SharedDataService.class),
                Robolectric.buildService(SharedDataService.class).create().get().onBind(null));
    }

    /** Starts the login screen the intent names; it loads the server's sign-in page. */
    public static OneTapLoginActivity open(Intent login) {
        OneTapLoginActivity activity = Robolectric.buildActivity(OneTapLoginActivity.class, login).setup().get();
        waitForLoads();
        return activity;
    }

    /**
     * Submits the sign-in page's form: posted to the server as the page's engine would (Robolectric's WebView runs no
     * page), which keeps the session cookie; a redirect goes to the WebView's client.
     *
     * @return the page the server answered instead of a redirect, else ""
     */
    public static String submit(OneTapLoginActivity login, String user, String password) throws IOException {
        WebView page = login.findViewById(R.id.appsso_login_webview_view);
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("login=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&passwd="
                    + URLEncoder.encode(password, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        if (form.getHeaderField("Set-Cookie") != null) { // the engine keeps the session the server starts
            CookieManager.getInstance().setCookie(form.getURL().toString(), form.getHeaderField("Set-Cookie"));
        }
        String next = form.getHeaderField("Location");
        if (next == null) {
            try (InputStream in = form.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next);
        waitForLoads();
        return "";
    }
}
