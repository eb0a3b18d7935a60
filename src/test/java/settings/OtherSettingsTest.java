package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.tools.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.Loads;

/** Other settings from the settings hub's row: shows the app version; the rows open their pages of the app's site (browser screen or another app). */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {

    @Test
    public void showsTheVersionAndOpensTheSitePages() {
        Application app = RuntimeEnvironment.getApplication();
        View root = NotificationSettingsTest.openFromHub(app, R.string.navigation_setting);

        TextView version = root.findViewById(R.id.app_version);
        assertEquals(AppUtil.getVersionName() + "." + AppUtil.getVersionCode(), version.getText().toString());
        assertTrue(version.isShown());

        Loads.tap(root.findViewById(R.id.agreement));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertTrue(browser.getComponent().getClassName(), browser.getComponent().getClassName().endsWith("BrowserActivity"));
        assertSitePage(app.getString(R.string.other_setting_url_agreement), browser.getStringExtra("key_url"));

        // The privacy policy row hands its page to another app.
        Loads.tap(root.findViewById(R.id.yahoojapan_policy));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertSitePage(app.getString(R.string.other_setting_url_yahoojapan_policy), view.getDataString());
    }

    /** opened is the row's address, an http(s) page of the app's own site. */
    private static void assertSitePage(String expected, String opened) {
        assertEquals(expected, opened);
        Uri uri = Uri.parse(opened);
        assertTrue(opened, uri.getScheme().matches("https?"));
        assertEquals("news.weltalin.co.jp", uri.getHost());
    }
}
