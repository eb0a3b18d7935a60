package api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;

/**
 * Client error codes handed to {@link ApiCallback#onError(int)} when no HTTP status is available.
 */
public final class ApiErrorCode {
    /** Not connected to any network. */
    public static final int NOT_CONNECTED = -2;
    /** The request failed on the connection (I/O error). */
    public static final int HTTP = -3;
    /** The request timed out. */
    public static final int TIMEOUT = -4;
    /** Any other failure. */
    public static final int UNKNOWN = -10;
    /** Not connected because airplane mode is on. */
    public static final int AIRPLANE_MODE = -11;

    private ApiErrorCode() {
    }

    /**
     * Maps a Retrofit onFailure to a client code: a timeout gives -4; a failed host lookup gives
     * -11 (airplane mode) or -2 when offline and -10 when online; other I/O errors give -3; anything
     * else gives -10.
     */
    public static int fromFailure(Context context, Call<?> call, Throwable t) {
        // SocketTimeoutException and UnknownHostException are IOExceptions, so they are tested first.
        if (t instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (t instanceof UnknownHostException) {
            if (!isConnected(context)) {
                return isAirplaneModeOn(context) ? AIRPLANE_MODE : NOT_CONNECTED;
            }
            return UNKNOWN;
        }
        if (t instanceof IOException) {
            return HTTP;
        }
        return UNKNOWN;
    }

    // Same checks as libs.tools.Network#isConnected / #isAirplaneModeOn.
    @SuppressWarnings("deprecation")
    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static boolean isAirplaneModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
