package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Loads.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.yconnect.sso.OneTapLoginActivity;
import jp.co.weltalin.yconnect.sso.deeplink.DeepLinkLoginActivity;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J44: a login deep link opens the deep-link login; the server refuses its token, so the account login follows. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkLoginTest extends StandInServerTest {
    @Test
    public void refusedDeepLinkTokenFallsBackToAccountLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String claims = Base64.encodeToString("{\"sub\":\"reader01\",\"alias\":\"reader\"}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        Uri link = Uri.parse("yjnews://login?dltoken=e30." + claims + ".c2ln&snonce=sn-1");

        assertTrue(OldYConnect.handleLoginUri(host, link, loggedIn -> { }));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(DeepLinkLoginActivity.class.getName(), next.getComponent().getClassName());

        DeepLinkLoginActivity login = Robolectric.buildActivity(DeepLinkLoginActivity.class, next).setup().get();
        waitForLoads();
        Intent fallback = shadowOf(login).getNextStartedActivity();
        assertEquals(OneTapLoginActivity.class.getName(), fallback.getComponent().getClassName());
    }
}
