package token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The tokens held for one yid: the access token with its expiration and refresh token, plus the
 * raw ID token string of the same grant (null when not known).
 */
public class TokenInfo extends Token {
    @Nullable
    private final String idToken;

    /** An access token with its expiration only; the store keeps the yid's refresh token. */
    public TokenInfo(@NonNull String accessToken, long expiration) {
        this(accessToken, expiration, null, null);
    }

    public TokenInfo(@NonNull String accessToken, long expiration, @Nullable String refreshToken, @Nullable String idToken) {
        super(accessToken, expiration, refreshToken);
        this.idToken = idToken;
    }

    @Nullable
    public String getIdToken() {
        return idToken;
    }
}
