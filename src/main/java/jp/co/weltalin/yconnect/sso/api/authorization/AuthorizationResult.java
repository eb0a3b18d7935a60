package jp.co.weltalin.yconnect.sso.api.authorization;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What the authorization endpoint returned to the redirect URI (hybrid flow "code id_token"):
 * the authorization code, the state and the ID token, and the service URL to open after login
 * when the request named one.
 */
public class AuthorizationResult {
    @NonNull
    private final String code;
    @Nullable
    private final String state;
    @NonNull
    private final String idToken;
    @Nullable
    private final String serviceUrl;

    public AuthorizationResult(@NonNull String code, @Nullable String state, @NonNull String idToken) {
        this(code, state, idToken, null);
    }

    public AuthorizationResult(@NonNull String code, @Nullable String state, @NonNull String idToken,
                               @Nullable String serviceUrl) {
        this.code = code;
        this.state = state;
        this.idToken = idToken;
        this.serviceUrl = serviceUrl;
    }

    @NonNull
    public String getCode() {
        return code;
    }

    @Nullable
    public String getState() {
        return state;
    }

    @NonNull
    public String getIdToken() {
        return idToken;
    }

    /** Null when the login was not started for a service URL. */
    @Nullable
    public String getServiceUrl() {
        return serviceUrl;
    }
}
