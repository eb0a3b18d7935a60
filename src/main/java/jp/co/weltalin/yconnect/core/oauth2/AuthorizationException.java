package jp.co.weltalin.yconnect.core.oauth2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An authorization response that is an error or can't be used: the OAuth error code and its
 * description.
 */
public class AuthorizationException extends Exception {
    private static final long serialVersionUID = 1L;

    @NonNull
    private final String error;
    @Nullable
    private final String errorDescription;

    public AuthorizationException(@NonNull String error, @Nullable String errorDescription) {
        super(error + (errorDescription == null ? "" : ": " + errorDescription));
        this.error = error;
        this.errorDescription = errorDescription;
    }

    @NonNull
    public String getError() {
        return error;
    }

    @Nullable
    public String getErrorDescription() {
        return errorDescription;
    }
}
