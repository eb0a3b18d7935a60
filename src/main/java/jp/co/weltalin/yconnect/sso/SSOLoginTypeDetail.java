package jp.co.weltalin.yconnect.sso;

/**
 * How a login was carried out. Listeners receive it with each login result, and the authorization
 * request sends {@link #getValue()} as its login_type_detail parameter.
 */
public enum SSOLoginTypeDetail {
    REQUEST_LOGIN("request_login"),
    PROMOTION_LOGIN("promotion_login"),
    DEEP_LINK_LOGIN("deep_link_login"),
    YCONNECT_LOGIN("yconnect_login"),
    LOGIN_ANOTHER_ACCOUNT("login_another_account"),
    ZERO_TAP_LOGIN("zero_tap_login"),
    CHROME_ZERO_TAP_LOGIN("chrome_zero_tap_login"),
    UPDATE_ZERO_TAP_LOGIN("update_zero_tap_login"),
    SWITCH_ACCOUNT("switch_account"),
    FIDO("fido");

    private final String value;

    SSOLoginTypeDetail(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
