/*
 * Drives the push dialog on a locked device. A payload built with setters is handed to
 * PushDialogActivity.start, the recorded intent is built into a live activity, and the message of
 * the shown AlertDialog is checked. Tapping the positive button and then broadcasting
 * ACTION_USER_PRESENT must start DetailActivity for the article and leave the dialog activity
 * finishing.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import jp.co.weltalin.android.news.activity.DetailActivity;
import jp.co.weltalin.android.news.activity.PushDialogActivity;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testing.Loads;

/** A push over the lock screen: the dialog shows it; "open", then unlocking, opens the article. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {

    @Test
    public void openAfterUnlockShowsTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // Restricted input mode makes the keyguard report a locked device, so the article is
        // opened only as part of the unlock sequence below.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        GCMReceiveData push = new GCMReceiveData();
        push.setType("selection");
        push.setArticleId("a-top-003");
        push.setService("news");
        push.setTitle("ニュース速報");
        push.setText("図書館の開館時間、来月から延長");

        // Under Robolectric, start records the intent on the application instead of launching it;
        // the next line turns that recorded intent into a live activity.
        PushDialogActivity.start(app, push, 7);
        PushDialogActivity activity = Robolectric.buildActivity(PushDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog shown most recently, here the one the activity showed
        // during setup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("図書館の開館時間、来月から延長", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        Loads.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        // The unlock broadcast follows the tap, in the order a user would act. The looper is idled
        // after each step so the click and the broadcast are handled in turn.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a-top-003", opened.getStringExtra("key_id"));
        // isFinishing confirms that the dialog activity ends itself once the article has been
        // opened.
        assertTrue(activity.isFinishing());
    }
}
