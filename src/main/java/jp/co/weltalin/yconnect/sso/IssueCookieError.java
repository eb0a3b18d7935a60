package jp.co.weltalin.yconnect.sso;

/**
 * Why issuing the web login cookie failed. msg is the text of the matching IssueCookieException.
 */
public enum IssueCookieError {
    NETWORK_ERROR("network error"),
    SYSTEM_SERVER_ERROR("system or server error"),
    NEED_RELOGIN_ERROR("login is needed again"),
    NATIVE_LOGGED_OUT_ERROR("the app is logged out");

    private final String msg;

    IssueCookieError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
