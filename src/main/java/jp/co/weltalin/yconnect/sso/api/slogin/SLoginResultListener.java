package jp.co.weltalin.yconnect.sso.api.slogin;

/**
 * Result of a silent login ({@link SLoginTask}).
 */
public interface SLoginResultListener {

    void onSLoginSuccess();

    /** @param errorCode the server's numeric error code, null when there was none */
    void onSLoginFailed(String errorCode);
}
