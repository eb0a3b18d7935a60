/*
 * Stores the log-store flag in the private SharedPreferences file "pref_voice_ui" and reads it
 * back, defaulting to true when it was never set.
 */
package jp.co.weltalin.android.voice.ui.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class UiPreferences {

    /**
     * Keeps a key's name and its default value together, so every read uses the same pair.
     */
    private static class PrefKey<T> {
        private final String name;
        private final T defaultValue;

        private static final PrefKey<Boolean> logStoreKey = new PrefKey<>("LOG_STORE", true);

        private PrefKey(String name, T defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    @NonNull
    private final SharedPreferences prefs;

    public UiPreferences(@NonNull Context context) {
        this(context.getSharedPreferences("pref_voice_ui", Context.MODE_PRIVATE));
    }

    @VisibleForTesting
    public UiPreferences(@NonNull SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean isLogStoreEnabled() {
        return prefs.getBoolean(PrefKey.logStoreKey.name, PrefKey.logStoreKey.defaultValue);
    }

    public void setLogStoreEnabled(boolean isEnabled) {
        // apply() updates the in-memory value at once and writes to disk asynchronously, so a
        // following read through the same preferences already sees the new value.
        prefs.edit().putBoolean(PrefKey.logStoreKey.name, isEnabled).apply();
    }

}
