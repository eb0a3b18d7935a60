package customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.Collections;

/**
 * Opens login pages in a Custom Tab of the browser that supports them. Warming up binds the
 * browser's Custom Tabs service, starts the browser process and tells it which URI will be opened;
 * the session made there is used by the next launch.
 */
public final class ChromeCustomTabsHelper {

    private static ChromeCustomTabsHelper instance;

    @Nullable
    private CustomTabsSession session;
    @Nullable
    private CustomTabsServiceConnection connection;

    private ChromeCustomTabsHelper() {
    }

    @NonNull
    public static synchronized ChromeCustomTabsHelper getInstance() {
        if (instance == null) {
            instance = new ChromeCustomTabsHelper();
        }
        return instance;
    }

    /** The package of the browser that handles Custom Tabs, null when there is none. */
    @Nullable
    public static String getCustomTabsPackage(@NonNull Context context) {
        return CustomTabsClient.getPackageName(context, Collections.<String>emptyList());
    }

    public static boolean isChromeCustomTabsAvailable(@NonNull Context context) {
        return getCustomTabsPackage(context) != null;
    }

    /**
     * Binds the browser's Custom Tabs service and prepares {@code uri}. The callback hears
     * success once the browser accepted the URI, and failure when no browser could be bound or
     * the browser refused.
     */
    public void warmUp(@NonNull Activity activity, @NonNull final Uri uri, @NonNull final WarmUpCallback callback) {
        final Context appContext = activity.getApplicationContext();
        String packageName = getCustomTabsPackage(appContext);
        if (packageName == null) {
            callback.onWarmUpFailed();
            return;
        }
        unbind(appContext);
        CustomTabsServiceConnection newConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(@NonNull ComponentName name, @NonNull CustomTabsClient client) {
                boolean warmedUp = client.warmup(0L);
                CustomTabsSession newSession = client.newSession(null);
                session = newSession;
                if (warmedUp && newSession != null && newSession.mayLaunchUrl(uri, null, null)) {
                    callback.onWarmUpSucceeded();
                } else {
                    callback.onWarmUpFailed();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                session = null;
            }
        };
        boolean bound;
        try {
            bound = CustomTabsClient.bindCustomTabsService(appContext, packageName, newConnection);
        } catch (SecurityException e) {
            bound = false;
        }
        if (bound) {
            connection = newConnection;
        } else {
            callback.onWarmUpFailed();
        }
    }

    /** Opens {@code uri} in a Custom Tab of {@code packageName}, in the warmed-up session if any. */
    public void launch(@NonNull Activity activity, @Nullable String packageName, @NonNull Uri uri) {
        CustomTabsIntent.Builder builder = session != null
                ? new CustomTabsIntent.Builder(session) : new CustomTabsIntent.Builder();
        CustomTabsIntent customTabsIntent = builder.build();
        if (packageName != null) {
            customTabsIntent.intent.setPackage(packageName);
        }
        customTabsIntent.launchUrl(activity, uri);
        unbind(activity.getApplicationContext());
    }

    private void unbind(Context appContext) {
        if (connection != null) {
            try {
                appContext.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // already unbound
            }
            connection = null;
        }
    }
}
