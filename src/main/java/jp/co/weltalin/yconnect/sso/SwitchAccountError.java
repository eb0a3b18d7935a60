package jp.co.weltalin.yconnect.sso;

/**
 * Why switching the current account failed. msg is the text of the matching SwitchAccountException.
 */
public enum SwitchAccountError {
    NETWORK_ERROR("network error"),
    SYSTEM_SERVER_ERROR("system or server error"),
    NEED_RELOGIN_ERROR("login is needed again");

    private final String msg;

    SwitchAccountError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
