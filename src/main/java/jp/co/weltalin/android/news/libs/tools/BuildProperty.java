package jp.co.weltalin.android.news.libs.tools;

/**
 * デバッグかどうかのプロパティを保持する.
 */
public class BuildProperty {

    /**
     * デバッグであるかを判別する.
     * @return　デバッグの場合true
     */
    public static boolean isDebug() {
        // Constant results, so callers that return early on isDebug() always go on.
        return false;
    }

    /**
     * リリースであるかを判別する.
     * @return　リリースの場合true
     */
    public static boolean isRelease() {
        return true;
    }

}
