package jp.co.weltalin.yconnect.core.ult;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Records login-screen events (a section and a value, e.g. "compare" / "same") and SDK errors for
 * one client ID. Records go to the SDK log under the tag "ult".
 */
public class UltLogger {
    private static final String TAG = "ult";

    private final String packageName;
    @Nullable
    private final String clientId;

    public UltLogger(@NonNull Context context, @Nullable String clientId) {
        this.packageName = context.getPackageName();
        this.clientId = clientId;
    }

    /** Records an event of the given section. */
    public void log(@NonNull String section, @NonNull String value) {
        YLog.i(TAG, record("event", section, value));
    }

    /** Records an error of the given section. */
    public void logError(@NonNull String section, @NonNull String description) {
        YLog.e(TAG, record("error", section, description));
    }

    private String record(String kind, String section, String value) {
        return kind + " app=" + packageName + " client_id=" + clientId + " sec=" + section + " val=" + value;
    }
}
