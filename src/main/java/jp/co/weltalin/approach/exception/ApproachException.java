package jp.co.weltalin.approach.exception;

/**
 * A failure of the approach library, handed to ApproachCallback.onError.
 */
public class ApproachException extends Exception {
    public ApproachException() {
    }

    public ApproachException(String message) {
        super(message);
    }

    public ApproachException(Throwable cause) {
        super(cause);
    }
}
