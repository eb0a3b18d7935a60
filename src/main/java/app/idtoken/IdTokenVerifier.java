/*
 * Decodes the payload part of an ID token and tests its claims in a fixed order. It returns false
 * at the first failing claim and logs which one failed. verify is the only entry point, with
 * payload, audienceContains and leftHalfHash as its helpers. Each optional check is skipped when
 * its argument is null.
 */
package app.idtoken;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import util.Clock;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * Checks the claims of an ID token received with an authorization code: audience, nonce, expiry,
 * the code hash (c_hash) when present, and optionally issuer and authentication age.
 */
public final class IdTokenVerifier {
    private static final String TAG = "IdTokenVerifier";

    private IdTokenVerifier() {
    }

    /**
     * @param issuer     expected iss, or null to skip that check
     * @param maxAuthAge largest accepted age of auth_time in seconds, or null to skip that check
     * @return true when every check passes
     */
    public static boolean verify(@Nullable String idToken, @Nullable String clientId, @Nullable String nonce,
                                 @Nullable String code, @Nullable String issuer, @Nullable Long maxAuthAge) {
        // An empty or null token or client id fails at once, before any decoding.
        if (TextUtils.isEmpty(idToken) || TextUtils.isEmpty(clientId)) {
            return false;
        }
        JSONObject claims = payload(idToken);
        if (claims == null) {
            YLog.w(TAG, "IdToken is not readable.");
            return false;
        }
        // Read once, so the expiry and auth age checks use the same instant. It must be in the
        // same unit as exp and auth_time.
        long now = Clock.now();
        if (!audienceContains(claims, clientId)) {
            YLog.w(TAG, "aud does not match.");
            return false;
        }
        // A null nonce skips this check. A token without a nonce claim gives null here and fails
        // whenever a nonce is expected.
        if (nonce != null && !nonce.equals(claims.optString("nonce", null))) {
            YLog.w(TAG, "nonce does not match.");
            return false;
        }
        // A missing exp reads as 0, so such a token fails here for any positive now. An exp equal
        // to now also fails.
        if (claims.optLong("exp", 0L) <= now) {
            YLog.w(TAG, "IdToken is expired.");
            return false;
        }
        if (issuer != null && !issuer.equals(claims.optString("iss", null))) {
            YLog.w(TAG, "iss does not match.");
            return false;
        }
        // A missing auth_time reads as 0, making the age huge. For example, now 1000 with
        // auth_time 400 and maxAuthAge 600 gives 600 and passes, while auth_time 399 gives 601 and
        // fails.
        if (maxAuthAge != null && now - claims.optLong("auth_time", 0L) > maxAuthAge) {
            YLog.w(TAG, "auth_time is too old.");
            return false;
        }
        String cHash = claims.optString("c_hash", null);
        // The check runs only when both the claim and a code are present. A null result from
        // leftHalfHash never equals the claim, so the check then fails.
        if (cHash != null && code != null && !cHash.equals(leftHalfHash(code))) {
            YLog.w(TAG, "c_hash does not match.");
            return false;
        }
        return true;
    }

    @Nullable
    private static JSONObject payload(String idToken) {
        // The payload is the second dot-separated part; the header and the later parts are not
        // read here.
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            // Parts are base64url without padding. Bad base64 or non-JSON text yields null instead
            // of an exception.
            byte[] bytes = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static boolean audienceContains(JSONObject claims, String clientId) {
        JSONArray array = claims.optJSONArray("aud");
        if (array == null) {
            // aud may be a single string rather than an array. A missing aud gives null and no
            // match.
            return clientId.equals(claims.optString("aud", null));
        }
        for (int i = 0; i < array.length(); i++) {
            if (clientId.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** base64url of the left half of SHA-256 of the value (OpenID Connect c_hash). */
    @Nullable
    private static String leftHalfHash(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.US_ASCII));
            // SHA-256 gives 32 bytes, so the first 16 are encoded, which is 22 base64url
            // characters with no padding.
            return Base64.encodeToString(Arrays.copyOf(digest, digest.length / 2),
                    Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
