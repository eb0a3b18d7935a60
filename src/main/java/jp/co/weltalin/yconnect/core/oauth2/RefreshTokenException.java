/*
 * Carries an error, its description and an optional error code as an IOException whose message is
 * the description. needsLogin tells the caller whether these values mean the user must sign in
 * again.
 */
package jp.co.weltalin.yconnect.core.oauth2;

import java.io.IOException;

public class RefreshTokenException extends IOException {
    private static final long serialVersionUID = 1L;
    private String error = null;
    private String errorDescription = null;
    /**
     * Stays empty when the two-argument constructor is used.
     */
    private String errorCode = "";

    public RefreshTokenException(String error, String errorDescription) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
    }

    public RefreshTokenException(String error, String errorDescription, String errorCode) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        return "error: " + error + " error_description: " + errorDescription + " (" + RefreshTokenException.class.getSimpleName() + ") " + "error_code: " + errorCode;
    }

    public boolean needsLogin() {
        // True for error "invalid_grant", "expired_idToken" or "authentication_error", or for
        // error code "104" whatever the error; the literal-first equals calls make a null error or
        // code simply compare false.
        return isInvalidGrant() || isExpiredIdToken() || isAuthenticationError();
    }

    private boolean isInvalidGrant() {
        if("invalid_grant".equals(error)) {
            return true;
        } else if("104".equals(errorCode)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isExpiredIdToken() {
        return "expired_idToken".equals(error);
    }

    private boolean isAuthenticationError() {
        return "authentication_error".equals(error);
    }
}
