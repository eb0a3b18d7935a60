package jp.co.weltalin.android.yas.yaplugin;

class DebugLog {
    /**
     * Never changed in this class, so logThrowable prints nothing, and logDebug and logMessage
     * never print.
     */
    private static int logLevel = 1;

    /**
     * デバッグメッセージ。何も出力しません。
     * @param message 出力メッセージ
     */
    static void logDebug(String message) {
    }

    /**
     * エラーメッセージ。何も出力しません。
     * @param message 出力するエラーメッセージ
     */
    static void logMessage(String message) {
    }

    /**
     * ログレベルが4以上のとき、例外のスタックトレースを出力します。
     * @param throwable 出力する例外
     */
    static void logThrowable(Throwable throwable) {
        if (4 <= logLevel) {
            throwable.printStackTrace();
        }
    }
}
