package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.activity.LoginPromotionActivity;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.yconnect.sso.OneTapLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.Loads;

/** A logged-out user asking for a gated feature sees the login promotion; its login button opens the login. */
@RunWith(RobolectricTestRunner.class)
public class LoginPromotionTest {
    /** As in a new process: no login request yet (the static time of the last one outlives each test's clock). */
    @Before
    @After
    public void freshProcess() throws Exception {
        Field last = OldYConnect.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void promotionOpensTheFeatureAndTheLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent feature = new Intent("feature");
        OldYConnect.startLoginOrPromotion(host, "promo_prefecture", feature, new Intent("later"));
        Intent next = shadowOf(host).getNextStartedActivity();
        LoginPromotionActivity promotion = Robolectric.buildActivity(LoginPromotionActivity.class, next).setup().get();

        TextView text = promotion.findViewById(R.id.activity_login_promotion_txt);
        assertEquals(promotion.getString(R.string.login_promotion_prefecture), text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a request within a second of the last one is ignored
        Loads.tap(promotion.findViewById(R.id.activity_login_promotion_btn_cancel));

        assertEquals(OneTapLoginActivity.class.getName(), shadowOf(promotion).getNextStartedActivity().getComponent().getClassName());
        assertEquals("feature", shadowOf(promotion).getNextStartedActivity().getAction()); // started first
        assertTrue(promotion.isFinishing());
    }
}
