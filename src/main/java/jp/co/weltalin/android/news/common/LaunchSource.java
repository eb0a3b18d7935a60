package jp.co.weltalin.android.news.common;

/** The referrers (rdsig) a screen is opened with from the app's own local pushes; the screen logs them. */
public final class LaunchSource {
    public static final String LOCAL_PUSH_AREA = "localpush_area";
    public static final String LOCAL_PUSH_LOGIN = "localpush_login";

    private LaunchSource() {
    }
}
