/*
 * Exposes the shared login state held in SessionStore to other apps through a bound service.
 * onBind hands out one Stub whose three methods first check the calling app's signature, then
 * read, clear or update the store using the application context. Rejected calls change nothing:
 * reads give null and writes return without touching the store.
 */
package jp.co.weltalin.yconnect.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;

import jp.co.weltalin.yconnect.data.storage.FidoLogList;

import jp.co.weltalin.yconnect.core.util.YLog;
import app.signature.SignatureVerifier;
import store.SessionStore;

public class SharedDataService extends Service {
    private static final String TAG = SharedDataService.class.getSimpleName();

    private ISharedDataService.Stub binder = new ISharedDataService.Stub() {

        // Binder.getCallingUid identifies the caller only while an incoming transaction is being
        // handled, so this runs inside each binder method. When several packages share the uid,
        // only the first returned name is checked against the expected signature.
        private boolean isCallerAllowed() {
            int uid = Binder.getCallingUid();
            YLog.debug(TAG, "calling uid: " + uid);

            String[] packageNames = getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length == 0) {
                YLog.warn(TAG, "Failed to get packageName from calling uid.");
                return false;
            }

            String callerPackageName = packageNames[0];
            YLog.debug(TAG, "calling processName:" + callerPackageName);

            return SignatureVerifier.INSTANCE.hasExpectedSignature(getApplicationContext(), callerPackageName);
        }

        @Override
        public SharedData getSharedData() {
            if (!isCallerAllowed()) {
                return null;
            }

            SessionStore sessionStore = SessionStore.getInstance();
            Context context = getApplicationContext();

            String sharedId = sessionStore.getSharedId(context);
            String sharedIdToken = sessionStore.getSharedIdToken(context);
            String sharedNonce = sessionStore.getSharedNonce(context);
            // A null user info is sent as an empty string instead of null.
            String sharedUserInfo = (sessionStore.getSharedUserInfo(context) == null) ? "" : sessionStore.getSharedUserInfo(context).toString();

            // An empty or null id token makes the whole result null, even when an id, a nonce or
            // user info is stored.
            if (TextUtils.isEmpty(sharedIdToken)) {
                return null;
            }

            return new SharedData(sharedId, sharedIdToken, sharedNonce, sharedUserInfo);
        }

        @Override
        public void clearSharedData() {
            if (!isCallerAllowed()) {
                return;
            }

            SessionStore sessionStore = SessionStore.getInstance();
            // Two separate clears run here: one for the session store and one for the shared
            // tokens.
            sessionStore.clearSessionStore(getApplicationContext());
            sessionStore.clearSharedTokens(getApplicationContext());
        }

        @Override
        public void updateSharedData(SharedData data) {
            if (!isCallerAllowed()) {
                return;
            }

            SessionStore sessionStore = SessionStore.getInstance();
            Context context = getApplicationContext();

            // Each field is written only when it is non-empty. A partial SharedData therefore
            // updates some values and leaves the rest as stored, and an empty string cannot erase
            // a stored value.
            if (!TextUtils.isEmpty(data.getSharedId())) {
                sessionStore.setSharedId(context, data.getSharedId());
            }

            if (!TextUtils.isEmpty(data.getSharedIdToken())) {
                sessionStore.setSharedIdToken(context, data.getSharedIdToken());
            }

            if (!TextUtils.isEmpty(data.getSharedNonce())) {
                sessionStore.setSharedNonce(context, data.getSharedNonce());
            }

            if (!TextUtils.isEmpty(data.getFidoLogJson())) {
                // The FIDO log arrives as JSON and is parsed with Gson into a FidoLogList before
                // it is stored.
                FidoLogList fidoLogList = new Gson().fromJson(data.getFidoLogJson(), FidoLogList.class);
                sessionStore.setFidoLogList(context, fidoLogList);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
