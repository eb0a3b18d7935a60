package util;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The yid of the last completed login, kept apart from the session store so that it survives a
 * reset of the store.
 */
public final class TokenStore {
    private static final String PREFERENCES_NAME = "YJLoginTokenStore";
    private static final String KEY_LAST_YID = "last_login_yid";

    private TokenStore() {
    }

    public static void saveYid(@NonNull Context context, @NonNull String yid) {
        context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_LAST_YID, yid).apply();
    }
}
