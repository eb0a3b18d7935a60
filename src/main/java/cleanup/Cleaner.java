package cleanup;

import android.content.Context;

import androidx.annotation.NonNull;

import store.SessionStore;

/**
 * Cleans up after a completed login: the ID token and nonce shared by another app were only the
 * way in, and the app's own session replaces them.
 */
public final class Cleaner {
    private Cleaner() {
    }

    public static void clear(@NonNull Context context) {
        SessionStore.getInstance().clearSharedTokens(context.getApplicationContext());
    }
}
