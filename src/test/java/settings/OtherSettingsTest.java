package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.tools.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other settings from the settings hub's row: shows the app version; a row opens its page in the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsTest {

    @Test
    public void showsTheVersionAndOpensTheTermsPage() {
        Application app = RuntimeEnvironment.getApplication();
        View root = NotificationSettingsTest.openFromHub(app, R.string.navigation_setting);

        TextView version = root.findViewById(R.id.app_version);
        assertEquals(AppUtil.getVersionName() + "." + AppUtil.getVersionCode(), version.getText().toString());
        assertTrue(version.isShown());

        NotificationSettingsTest.find(root, "Terms of use").performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertTrue(browser.getComponent().getClassName(), browser.getComponent().getClassName().endsWith("BrowserActivity"));
        assertTrue(String.valueOf(browser.getExtras()), String.valueOf(browser.getExtras()).contains(app.getString(R.string.other_setting_url_agreement)));
    }
}
