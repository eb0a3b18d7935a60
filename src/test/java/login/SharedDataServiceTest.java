/*
 * Binds SharedDataService through Robolectric, wraps its binder with
 * ISharedDataService.Stub.asInterface, and calls it as a caller whose uid maps only to this app's
 * package. Both a read and a write must be refused. The shared ID token is stored first so the
 * last assertion can show that updateSharedData left it unchanged.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import jp.co.weltalin.yconnect.sdk.ISharedDataService;
import jp.co.weltalin.yconnect.sdk.SharedData;
import jp.co.weltalin.yconnect.sdk.SharedDataService;
import store.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared login data service answers only apps of the expected signer; another caller gets and changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class SharedDataServiceTest {
    @Test
    public void callerOfAnotherSignerIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionStore.getInstance().setSharedIdToken(app, "e30.e30.c2ln");
        // Mapping this process's uid to the app's own package means the service's caller check
        // looks up this build's signature.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName()); // the caller: a build not signed with the expected key
        Intent bind = new Intent(SharedDataService.class.getName()).setClassName(app, SharedDataService.class.getName());
        ISharedDataService service = ISharedDataService.Stub.asInterface(
                Robolectric.buildService(SharedDataService.class, bind).create().get().onBind(bind));

        // A refused read must come back as null rather than as the stored data.
        assertNull(service.getSharedData());
        service.updateSharedData(new SharedData("other-id", "other.id.token", "", ""));
        assertEquals("e30.e30.c2ln", SessionStore.getInstance().getSharedIdToken(app));
    }
}
