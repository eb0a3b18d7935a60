// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Generates and keeps the EI cookie, the random identifier attached to every log batch. The
 * cookie is stored in the app's preferences and is valid for {@link #LIFETIME_MILLIS}; a new one
 * is generated after that. Listener callbacks run on the main thread.
 */
public class CustomLogEICookieManager {
    static final long LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(30);
    private static final long SYNC_INTERVAL_HOURS = 6;
    private static final String PREFS_NAME = "customlog_eicookie";
    private static final String KEY_VALUE = "value";
    private static final String KEY_ISSUED_AT = "issued_at";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One periodic check for the whole process; a new startEICookieSync replaces it. */
    private static Future<?> syncTask;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile CustomLogEICookieManagerListener listener;

    public CustomLogEICookieManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setCustomLogEICookieManagerListener(CustomLogEICookieManagerListener listener) {
        this.listener = listener;
    }

    /** The stored cookie, or null when none has been generated or it has expired. */
    public String getEICookie() {
        SharedPreferences prefs = prefs();
        String value = prefs.getString(KEY_VALUE, null);
        long issuedAt = prefs.getLong(KEY_ISSUED_AT, 0L);
        if (value == null || System.currentTimeMillis() - issuedAt >= LIFETIME_MILLIS) {
            return null;
        }
        return value;
    }

    /**
     * Keeps a valid stored cookie, otherwise generates and stores a new one, then reports success
     * (or a storage failure) to the listener. Runs on the logger's thread.
     */
    public void generateEICookie() {
        notifyListener(l -> l.onGenerateStart());
        CustomLogger.getInstance().executor().execute(() -> {
            String value = getEICookie();
            if (value == null) {
                value = newValue();
                boolean saved = prefs().edit()
                        .putString(KEY_VALUE, value)
                        .putLong(KEY_ISSUED_AT, System.currentTimeMillis())
                        .commit();
                if (!saved) {
                    CustomLogEICookieManagerErrorInfo error = new CustomLogEICookieManagerErrorInfo(
                            0, CustomLogEICookieManagerErrorInfo.ERROR_STORAGE, "EI cookie could not be stored");
                    notifyListener(l -> l.onGenerateFail(error));
                    return;
                }
            }
            CustomLogger.getInstance().setEICookie(value);
            notifyListener(CustomLogEICookieManagerListener::onGenerateSuccess);
        });
    }

    /**
     * Checks the cookie every few hours: the current one is handed to the logger, and an expired
     * one is generated anew (reported to this manager's listener).
     */
    public void startEICookieSync() {
        synchronized (CustomLogEICookieManager.class) {
            if (syncTask != null) {
                syncTask.cancel(false);
            }
            syncTask = CustomLogger.getInstance().executor().scheduleWithFixedDelay(() -> {
                String value = getEICookie();
                if (value == null) {
                    generateEICookie();
                } else {
                    CustomLogger.getInstance().setEICookie(value);
                }
            }, 0, SYNC_INTERVAL_HOURS, TimeUnit.HOURS);
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String newValue() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private interface Call {
        void on(CustomLogEICookieManagerListener listener);
    }

    private void notifyListener(Call call) {
        CustomLogEICookieManagerListener l = listener;
        if (l != null) {
            mainHandler.post(() -> call.on(l));
        }
    }
}
