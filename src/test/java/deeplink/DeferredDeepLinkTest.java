package deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.InvisibleActivity;
import jp.co.weltalin.approach.Approach;
import jp.co.weltalin.approach.ApproachFactory;

/**
 * A deferred deep link (the link a new install is opened with, its mdl marked is_deferred) first
 * offers the one-time login, then opens the linked screen whatever the login's outcome, and the
 * approach library keeps the link's id as the install's deeplink id.
 */
@RunWith(RobolectricTestRunner.class)
public class DeferredDeepLinkTest {

    /** The library is a process-wide singleton: let it set up again with this test's application. */
    @Before
    public void resetApproach() throws Exception {
        Field instance = Approach.class.getDeclaredField("instance");
        Field context = Approach.class.getDeclaredField("context");
        instance.setAccessible(true);
        context.setAccessible(true);
        context.set(instance.get(null), null);
    }

    @Test
    public void deferredLinkOffersLoginThenOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String scheme = shadowOf(app.getPackageManager())
                .getIntentFiltersForActivity(new ComponentName(app, InvisibleActivity.class)).get(0).getDataScheme(0);
        String mdl = new JSONObject().put("dlid", "dl-0001").put("is_deferred", "1").put("referer", "store").toString();
        Uri link = Uri.parse(scheme + "://d/articles/a-top-003").buildUpon().appendQueryParameter("mdl", mdl).build();
        Intent view = new Intent(Intent.ACTION_VIEW, link).setClass(app, InvisibleActivity.class);

        ActivityController<InvisibleActivity> controller = Robolectric.buildActivity(InvisibleActivity.class, view).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult login = shadow.getNextStartedActivityForResult();
        assertEquals(600, login.requestCode);
        assertEquals("dl-0001", ApproachFactory.createInstallIdManager(app).getInstallDeeplinkId());

        shadow.receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
    }
}
