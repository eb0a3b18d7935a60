// Stands in for the App Indexing library's AppIndex (com.google.android.gms.appindexing; not served by
// a registry). The index stays on the device: API gives a GoogleApiClient a local client that needs no
// Play services, and AppIndexApi keeps the actions started and not yet ended, keyed by app URI.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps app indexing on the device: API builds a client that connects without Play services, and
 * AppIndexApi records each started action under its object's app URI and drops it again on end.
 */
public final class AppIndex {

    private static final Api.ClientKey<LocalClient> KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.AbstractClientBuilder<LocalClient, Api.ApiOptions.NoOptions>() {
                @Override
                public LocalClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new LocalClient(new Handler(looper));
                }
            }, KEY);

    /** Started actions not yet ended, by the app URI of their object. */
    static final Map<String, Action> ACTIVE = Collections.synchronizedMap(new LinkedHashMap<>());

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            ACTIVE.put(String.valueOf(action.object.url), action);
            // Succeeds at once and sends nothing, unlike the library, whose start reaches the
            // index through Play services.
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            boolean started = ACTIVE.remove(String.valueOf(action.object.url)) != null;
            return PendingResults.immediatePendingResult(started ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED);
        }
    };

    private AppIndex() {
    }

    /**
     * Client of the on-device index: connected between connect and disconnect, nothing to bind. The binding is
     * reported on the client's looper, where the API client takes it.
     */
    static final class LocalClient implements Api.Client {
        private final Handler handler;
        private boolean connected;

        LocalClient(Handler handler) {
            this.handler = handler;
        }

        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            connected = true;
            handler.post(() -> callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
        }
        @Override public void disconnect() { connected = false; }
        @Override public void disconnect(String reason) { connected = false; }
        @Override public boolean isConnected() { return connected; }
        @Override public boolean isConnecting() { return false; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return null; }
        @Override public String getLastDisconnectMessage() { return null; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        /**
         * The library's client needs Play services; this stub's client reports that it does not.
         */
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
