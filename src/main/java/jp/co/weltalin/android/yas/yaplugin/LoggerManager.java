package jp.co.weltalin.android.yas.yaplugin;

import android.app.Application;

import androidx.annotation.NonNull;

/**
 * ロガーマネージャ。<br>
 * ロガーマネージャ生成は {@link LoggerManager#getInstance(Application)} より行う。<br>
 * ロガー生成は {@link LoggerManager#getLogger(String)} より行う。<br>
 */
public class LoggerManager {

    /* ロガーマネージャ */
    private static LoggerManager instance = null;

    /* ログ処理ファクトリ */
    private static LoggerFactory factory;

    /**
     * ロガーマネージャを取得する<br>
     *
     * @param app Applicationインスタンス
     * @return ロガーマネージャ
     */
    public synchronized static LoggerManager getInstance(@NonNull Application app) {
        // Only the first Application passed is used; later calls return the same instance and
        // ignore their argument.
        if (instance == null) {
            instance = new LoggerManager();
            factory = new LoggerFactory(app);
        }
        return instance;
    }

    // Singleton
    private LoggerManager() {
    }

    /**
     * ロガーを取得する<br>
     *
     * @param trackingKey ロガーのキー
     * @return ロガー
     */
    public Logger getLogger(@NonNull String trackingKey) {
        // factory is always set once an instance exists. Returns null on any failure, so callers
        // must check the result.
        try {
            return factory.getLogger(trackingKey);
        } catch (Throwable e) {
            DebugLog.logMessage("予期せぬシステムエラーによりLoggerが取得できませんでした。");
            DebugLog.logThrowable(e);
        }
        return null;
    }
}
