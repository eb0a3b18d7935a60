package jp.co.weltalin.yconnect.data.util;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.SecureRandom;

/**
 * Creates the random nonce sent with each authorization and token request.
 */
public final class NonceGenerator {
    private static final int NONCE_BYTES = 32;
    private static final SecureRandom RANDOM = new SecureRandom();

    private NonceGenerator() {
    }

    /** A new URL-safe nonce (32 random bytes, base64url without padding). */
    @NonNull
    public static String generate() {
        byte[] bytes = new byte[NONCE_BYTES];
        RANDOM.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
