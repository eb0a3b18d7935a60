/*
 * Login flags, with a single constant UNKNOWN whose loginFlag field holds 0.
 */
package jp.cyrerix.android.alphalibrary.player.commonApi.types;

/** ログインフラグ。loginFlag はAPIに送るコード。 */
public enum LoginFlagType {
    UNKNOWN(0);

    public final int loginFlag;

    LoginFlagType(int loginFlag) {
        this.loginFlag = loginFlag;
    }
}
