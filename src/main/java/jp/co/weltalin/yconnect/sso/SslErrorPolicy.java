/*
 * Decides whether an SSL error in a WebView may be passed over, and answers no whatever handler is
 * given.
 */
package jp.co.weltalin.yconnect.sso;

import android.webkit.SslErrorHandler;

public class SslErrorPolicy {
    /**
     * SSLエラーが生じたときに処理を継続するかどうかを返します。
     *
     * @return 常にfalse（処理をキャンセルする）
     */
    public static boolean shouldIgnoreSslError(SslErrorHandler handler) {
        return false;
    }

}
