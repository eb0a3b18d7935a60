/*
 * Reports offline only when the connectivity service has no active network, or that network is not
 * connected; a missing connectivity service counts as online.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * Whether the device has no network connection.
 */
public final class NetworkStatus {
    private NetworkStatus() {
    }

    /**
     * getActiveNetworkInfo and NetworkInfo are deprecated platform APIs, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public static boolean isOffline(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
