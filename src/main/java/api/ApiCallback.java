package api;

/**
 * Result of one API request. onError gets either an HTTP status code (positive) or one of the
 * negative client codes, e.g. from {@link ApiErrorCode#fromFailure}.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onError(int code);
}
