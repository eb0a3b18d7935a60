package idtoken;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.weltalin.yconnect.core.oidc.idtoken.IdTokenException;

import java.nio.charset.StandardCharsets;

/**
 * The claims of an ID token (a JWT "header.payload.signature"). Reading the claims does not check
 * the signature; tokens are verified when they are received, before they are stored.
 */
public class IdToken {
    private final JSONObject claims;

    /**
     * @throws IdTokenException when the string is not a JWT with a JSON payload
     */
    public IdToken(@NonNull String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            throw new IdTokenException("IdToken is not a JWT.");
        }
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            this.claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new IdTokenException("IdToken payload is not readable.", e);
        }
    }

    /** The user the token was issued for (the sub claim). */
    @Nullable
    public String getYid() {
        return claims.optString("sub", null);
    }

    @Nullable
    public String getName() {
        return claims.optString("name", null);
    }

    /** The exp claim in epoch seconds, 0 when absent. */
    public long getExpiration() {
        return claims.optLong("exp", 0L);
    }

    /** The PKCE code verifier the token carries for a silent login (the code_verifier claim), null when absent. */
    @Nullable
    public String getCodeVerifier() {
        return claims.optString("code_verifier", null);
    }

    /** When the user last authenticated (the auth_time claim) in epoch seconds, 0 when absent. */
    public long getLoginTimestamp() {
        return claims.optLong("auth_time", 0L);
    }
}
