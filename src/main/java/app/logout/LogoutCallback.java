package app.logout;

/**
 * ログアウトの結果通知用InterFace
 *
 */
public interface LogoutCallback {
    /**
     * ログアウトが成功したことを通知します。
     */
    void onLogoutSuccess();

    /**
     * ログアウトに失敗したことを通知します。
     */
    void onLogoutFailure();
}
