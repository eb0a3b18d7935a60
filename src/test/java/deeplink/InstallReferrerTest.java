/*
 * Sends the store's install-referrer broadcast to this package and checks that the referrer is
 * kept in the receiver's shared preferences exactly as sent.
 */
package deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import jp.appAdForce.android.InstallReceiver;
import testing.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's INSTALL_REFERRER broadcast reaches the app's receiver, which hands the referrer to install measurement. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest extends StandInServerTest {
    @Test
    public void installReferrerIsKeptForInstallMeasurement() {
        Application app = RuntimeEnvironment.getApplication();
        // The referrer is sent percent-encoded, and the exact comparison below means it must be
        // kept without decoding.
        String referrer = "utm_source%3Dnews%26utm_medium%3Dbanner";
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName()).putExtra("referrer", referrer));
        // Robolectric delivers the broadcast on the main looper, so the receiver runs only when it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(referrer, app.getSharedPreferences(InstallReceiver.PREFS, Context.MODE_PRIVATE)
                .getString(InstallReceiver.KEY_REFERRER, null));
    }
}
