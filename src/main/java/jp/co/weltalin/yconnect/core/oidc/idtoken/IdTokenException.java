package jp.co.weltalin.yconnect.core.oidc.idtoken;

/**
 * An ID token string that cannot be read as a JWT with a JSON payload. It is an
 * IllegalArgumentException, so callers that catch that type keep working.
 */
public class IdTokenException extends IllegalArgumentException {

    public IdTokenException(String message) {
        super(message);
    }

    public IdTokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
