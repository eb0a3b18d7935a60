package slogin;

/**
 * Result of a login step that runs in the background (silent login, cookie saving).
 */
public interface LoginResultListener {

    void onSuccess();

    /** @param errorType what failed, e.g. a server error or "network_error" */
    void onFailure(String errorType);
}
