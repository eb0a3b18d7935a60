/*
 * Holds an error code and message for a listener; only the message has a getter, and the code is
 * visible only through toString.
 */
package error;

/**
 * Error Information for listener
 */
public class ErrorInfo2
{
    private int code;
    private String message;

    public ErrorInfo2(final int code, final String message)
    {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MelbeViaErrorInfo{" +
                "Code=" + code +
                ", Message='" + message + '\'' +
                '}';
    }
}
