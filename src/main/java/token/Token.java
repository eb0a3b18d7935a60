package token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An access token as issued by the token endpoint: the token, its expiration in epoch seconds, and
 * the refresh token that renews it (null when none was issued).
 */
public class Token {
    private final String accessToken;
    private final long expiration;
    @Nullable
    private final String refreshToken;

    public Token(@NonNull String accessToken, long expiration, @Nullable String refreshToken) {
        this.accessToken = accessToken;
        this.expiration = expiration;
        this.refreshToken = refreshToken;
    }

    @NonNull
    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiration() {
        return expiration;
    }

    @Nullable
    public String getRefreshToken() {
        return refreshToken;
    }
}
