package jp.co.weltalin.yconnect.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the nonce of the authorization request in progress, so the token and authorization
 * responses can be checked against it after the login screens return.
 */
public final class NonceStore {

    private static final String PREFS_NAME = "yconnect_nonce";
    private static final String KEY_NONCE = "nonce";

    private static NonceStore instance;

    private SharedPreferences prefs;

    private NonceStore() {
    }

    public static synchronized NonceStore getInstance() {
        if (instance == null) {
            instance = new NonceStore();
        }
        return instance;
    }

    /** Must run before the nonce is saved or read. */
    public void init(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveNonce(String nonce) {
        requirePrefs().edit().putString(KEY_NONCE, nonce).apply();
    }

    /**
     * @return the saved nonce
     * @throws IllegalStateException when none is saved
     */
    public String loadNonce() {
        String nonce = getNonce();
        if (nonce == null || nonce.length() == 0) {
            throw new IllegalStateException("nonce is not saved.");
        }
        return nonce;
    }

    /** The saved nonce, null when none is saved. */
    public String getNonce() {
        return requirePrefs().getString(KEY_NONCE, null);
    }

    private SharedPreferences requirePrefs() {
        if (prefs == null) {
            throw new IllegalStateException("NonceStore is not initialized.");
        }
        return prefs;
    }
}
