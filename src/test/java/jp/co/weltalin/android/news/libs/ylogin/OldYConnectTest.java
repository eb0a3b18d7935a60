package jp.co.weltalin.android.news.libs.ylogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import config.ConfigProvider;
import jp.co.weltalin.android.news.v2.domain.YConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launch screen's login check: a first start has no login and needs no token upgrade. */
@RunWith(RobolectricTestRunner.class)
public class OldYConnectTest {
    @Test
    public void firstStartIsLoggedOutAndNeedsNoTokenUpgrade() {
        // What the application does first at start.
        ConfigProvider.INSTANCE.init(RuntimeEnvironment.getApplication());
        Activity launch = Robolectric.buildActivity(Activity.class).setup().get();

        boolean upgrade = OldYConnect.needsTokenUpgrade(launch);
        Intent started = shadowOf(launch).getNextStartedActivity();

        assertFalse(upgrade);
        assertNull(started);
        assertFalse(YConnect.INSTANCE.isLogin());
    }
}
