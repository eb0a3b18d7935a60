package token;

import android.util.Base64;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import jp.co.weltalin.yconnect.core.oidc.idtoken.IdTokenException;

/**
 * The ID token handed to the app through a deep link: a JWT whose payload names the user (sub)
 * and the alias to show on the user selection screen. The signature is checked by the server
 * when the token is used for login, not here.
 */
public class DeepLinkIdToken {

    @NonNull
    private final String yid;
    @NonNull
    private final String alias;

    /**
     * @throws IdTokenException when the string is not a JWT with a JSON payload naming a user
     */
    public DeepLinkIdToken(@NonNull String idToken) throws IdTokenException {
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) {
            throw new IdTokenException("DeepLink IdToken is not a JWT.");
        }
        JSONObject claims;
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            claims = new JSONObject(new String(payload, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new IdTokenException("DeepLink IdToken payload is not readable.", e);
        }
        String sub = claims.optString("sub", "");
        if (sub.isEmpty()) {
            throw new IdTokenException("DeepLink IdToken has no sub claim.");
        }
        this.yid = sub;
        this.alias = claims.optString("alias", "");
    }

    @NonNull
    public String getYid() {
        return yid;
    }

    @NonNull
    public String getAlias() {
        return alias;
    }
}
