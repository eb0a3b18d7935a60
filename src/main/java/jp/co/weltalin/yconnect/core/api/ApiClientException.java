package jp.co.weltalin.yconnect.core.api;

/**
 * A login-server API call failed (bad status, unreadable response). The description is the
 * exception message; errorCode is "" unless the server gave one.
 */
public class ApiClientException extends Exception {
    private static final long serialVersionUID = 1L;
    private final String error;
    private final String errorDescription;
    private final String errorCode;

    public ApiClientException(String error, String errorDescription) {
        this(error, errorDescription, "");
    }

    public ApiClientException(String error, String errorDescription, String errorCode) {
        super(errorDescription);
        this.error = error;
        this.errorDescription = errorDescription;
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "error: " + error + " error_description: " + errorDescription + " error_code: " + errorCode;
    }
}
