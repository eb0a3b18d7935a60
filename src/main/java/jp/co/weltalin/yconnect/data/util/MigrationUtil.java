package jp.co.weltalin.yconnect.data.util;

import android.content.Context;

import androidx.annotation.NonNull;

import store.SessionStore;

/**
 * Whether the stored login data is in the keystore-encryption era format: the store carries the
 * current data version, written once the keystore key was created (or with the first login).
 */
public final class MigrationUtil {
    private MigrationUtil() {
    }

    public static boolean isMigrated(@NonNull Context context) {
        SessionStore store = SessionStore.getInstance();
        return store.isDataInitialized(context)
                && store.getDataVersion(context) >= store.getLatestDataVersion(context);
    }
}
