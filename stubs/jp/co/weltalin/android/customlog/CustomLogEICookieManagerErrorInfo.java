// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

/** Why an EI cookie could not be generated. httpStatusCode is 0 when no HTTP exchange was involved. */
public class CustomLogEICookieManagerErrorInfo {
    /** The generated cookie could not be written to storage. */
    public static final int ERROR_STORAGE = 1;

    private final int httpStatusCode;
    private final int errorCode;
    private final String errorMessage;

    public CustomLogEICookieManagerErrorInfo(int httpStatusCode, int errorCode, String errorMessage) {
        this.httpStatusCode = httpStatusCode;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
