package session;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import jp.co.weltalin.yconnect.YJLoginManager;
import store.SessionStore;

/**
 * Local side of the data shared between apps of the same signer: the shared token and refresh
 * token last received from another app (in a private SharedPreferences file), this install's
 * device id, and the current login's user id and client id.
 */
public final class SharedDataHelper {
    private static final String PREFERENCES_NAME = "YJLoginSharedData";
    private static final String KEY_SHARED_TOKEN = "shared_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_DEVICE_ID = "device_id";

    private static SharedDataHelper instance;

    private SharedDataHelper() {
    }

    @NonNull
    public static synchronized SharedDataHelper getInstance() {
        if (instance == null) {
            instance = new SharedDataHelper();
        }
        return instance;
    }

    private static SharedPreferences prefs(@NonNull Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the shared token received from another app. */
    public void saveAccessToken(@NonNull Context context, @NonNull String token) {
        prefs(context).edit().putString(KEY_SHARED_TOKEN, token).apply();
    }

    /** Stores the refresh token received from another app. */
    public void saveRefreshToken(@NonNull Context context, @NonNull String refreshToken) {
        prefs(context).edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply();
    }

    /** The shared token stored by {@link #saveAccessToken}, null when none is stored. */
    @Nullable
    public String getSharedToken(@NonNull Context context) {
        return prefs(context).getString(KEY_SHARED_TOKEN, null);
    }

    /** The yid of the current login, null when nobody is logged in. */
    @Nullable
    public String getUserId(@NonNull Context context) {
        return SessionStore.getInstance().getCurrentYid(context);
    }

    /** The client id the login manager was set up with. */
    @Nullable
    public String getClientId(@NonNull Context context) {
        return YJLoginManager.getInstance().getClientId();
    }

    /** This install's device id, made on first use and kept afterwards. */
    @NonNull
    public synchronized UUID getDeviceId(@NonNull Context context) {
        SharedPreferences preferences = prefs(context);
        String stored = preferences.getString(KEY_DEVICE_ID, null);
        if (stored != null) {
            try {
                return UUID.fromString(stored);
            } catch (IllegalArgumentException e) {
                // An unreadable value is replaced below.
            }
        }
        UUID deviceId = UUID.randomUUID();
        preferences.edit().putString(KEY_DEVICE_ID, deviceId.toString()).apply();
        return deviceId;
    }
}
