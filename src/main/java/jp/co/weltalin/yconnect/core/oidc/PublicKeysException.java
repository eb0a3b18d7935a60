package jp.co.weltalin.yconnect.core.oidc;

/**
 * The fetched public keys could not be read (bad JSON, key spec or algorithm). The description is
 * the exception message.
 */
public class PublicKeysException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String error;

    public PublicKeysException(String error, String errorDescription) {
        super(errorDescription);
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
