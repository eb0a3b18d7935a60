package jp.co.weltalin.yconnect.sso.api.authorization;

/**
 * Result of a silent authorization request ({@link AuthorizationTask}).
 */
public interface AuthorizationListener {

    void onAuthorizationSuccess(String authorizationCode);

    /** @param errorCode the server's error, e.g. "login_required"; null when there was none */
    void onAuthorizationFailed(String errorCode);
}
