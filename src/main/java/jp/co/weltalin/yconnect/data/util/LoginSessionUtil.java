package jp.co.weltalin.yconnect.data.util;

import jp.co.weltalin.yconnect.YJLoginManager;

/**
 * The values of one login attempt (state, nonce, snonce, PKCE verifier) kept in the login manager
 * while it runs; cleared when a login screen completes so that the next attempt starts fresh.
 */
public final class LoginSessionUtil {
    private LoginSessionUtil() {
    }

    public static void clear() {
        YJLoginManager manager = YJLoginManager.getInstance();
        manager.setState("");
        manager.setNonce("");
        manager.setSnonce(null);
        manager.setCodeVerifier("");
    }
}
