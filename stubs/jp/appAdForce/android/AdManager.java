// Stands in for the conversion call of an outside ad-measurement SDK (jp.appAdForce.android), which is
// not served: the install's conversion is sent once, to the URL the app gives, and kept as sent in the
// SDK's own preferences (those of InstallReceiver).
package jp.appAdForce.android;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class AdManager {
    private static final String KEY_CONVERSION_SENT = "conversion_sent";
    private final Context context;

    public AdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean isConversionSent(Context context) {
        return context.getSharedPreferences(InstallReceiver.PREFS, Context.MODE_PRIVATE).getBoolean(KEY_CONVERSION_SENT, false);
    }

    /** Sends the conversion on a background thread, with the install referrer kept by InstallReceiver. */
    public void sendConversion(final String url) {
        if (isConversionSent(context)) {
            return;
        }
        final String referrer = context.getSharedPreferences(InstallReceiver.PREFS, Context.MODE_PRIVATE)
                .getString(InstallReceiver.KEY_REFERRER, "");
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + "?referrer="
                        + java.net.URLEncoder.encode(referrer, "UTF-8")).openConnection();
                if (connection.getResponseCode() / 100 == 2) {
                    context.getSharedPreferences(InstallReceiver.PREFS, Context.MODE_PRIVATE).edit()
                            .putBoolean(KEY_CONVERSION_SENT, true).apply();
                }
                connection.disconnect();
            } catch (Exception ignored) {
                // Not sent; the next start of the top screen tries again.
            }
        }).start();
    }
}
