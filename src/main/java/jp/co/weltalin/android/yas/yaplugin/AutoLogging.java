/*
 * Holds two on/off flags, one for automatic app-launch logs and one for automatic screen-view
 * logs, set and read through plain accessors. Both start false, the Java field default, until a
 * setter runs.
 */
package jp.co.weltalin.android.yas.yaplugin;

/**
 * 自動ログ有効無効のクラス。<br>
 * true : 自動ログ有り<br>
 * false : 自動ログ無し
 */
class AutoLogging {
    /** 自動アプリ起動ログ有効無効 */
    private boolean appLaunch;
    /** 自動スクリーンビューログ有効無効 */
    private boolean screenView;

    void setAppLaunch(boolean appLaunch) {
        this.appLaunch = appLaunch;
    }

    boolean getAppLaunch() {
        return appLaunch;
    }

    void setScreenView(boolean screenView) {
        this.screenView = screenView;
    }

    boolean getScreenView() {
        return screenView;
    }

    @Override
    public String toString() {
        return "AutoLogging{" +
                "appLaunch=" + appLaunch +
                ", screenView=" + screenView +
                '}';
    }
}
