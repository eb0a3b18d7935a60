package jp.co.weltalin.yconnect.sso;

/**
 * A failed login-SDK operation. errorCode is the machine-readable code (for example
 * "interaction_required" or "update_error"); the description is the exception message.
 */
public class YJLoginException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String errorCode;

    public YJLoginException(String errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
