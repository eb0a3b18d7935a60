// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

/** Progress of {@link CustomLogEICookieManager#generateEICookie()}; called on the main thread. */
public interface CustomLogEICookieManagerListener {
    void onGenerateStart();

    void onGenerateSuccess();

    void onGenerateFail(CustomLogEICookieManagerErrorInfo errorInfo);
}
