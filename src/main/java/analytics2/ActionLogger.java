package analytics2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Properties;

/**
 * 解析SDK外部に対して公開するインターフェースを提供します。
 */
public class ActionLogger {
    /**
     * Created once by init and never reset. Until then every public method is a no-op, so calls
     * made before init are dropped, not queued.
     */
    private static Tracker tracker;

    public static final Boolean TRUE = Boolean.valueOf(true);
    public static final Boolean FALSE = Boolean.valueOf(false);


    /**
     * Relays lifecycle events from LifecycleCallbacks. Any Throwable is caught here, so a tracker
     * failure never reaches the host app's lifecycle callback.
     */
    static void notifyPaused(Activity activity) {
        try {
            if (activity != null && tracker != null)
                tracker.onPause(activity);
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    static void notifyResumed(Activity activity) {
        try {
            if (activity != null && tracker != null)
                tracker.onResume(activity);
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    static void notifyStarted(Activity activity) {
        try {
            if (activity != null && tracker != null)
                tracker.onStart(activity);
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    static void notifyStopped(Activity activity) {
        try {
            if (activity != null && tracker != null)
                tracker.onStop(activity);
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    /**
     * Viewをトラッカーに通知します。
     *
     * @param view 計測対象のView
     */
    public static void trackView(View view) {
        // Errors are swallowed. A stack trace is printed only at debug level 20.
        try {
            if (tracker != null) {
                tracker.trackElement(view);
            }
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    /**
     * イベントのパラメータをトラッカーに渡します。
     *
     * @param backParams イベントのパラメータを含むマップ。
     * @param backKey    イベントのキー文字列。
     * @param backAction イベントのフラグ。
     */
    public static void sendEvent(Map<String, Object> backParams, String backKey, boolean backAction) {
        try {
            if (tracker != null) {
                tracker.sendEvent(backParams, backKey, backAction);
            }
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    /**
     * @param contentId set content id
     */
    public static void setContentId(@NonNull String contentId) {
        try {
            if (tracker != null) {
                tracker.setContentId(contentId);
            }
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    /**
     * @param contentType set content type
     */
    public static void setContentType(@NonNull String contentType) {
        try {
            if (tracker != null) {
                tracker.setContentType(contentType);
            }
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    /**
     * Initializes the tracker with a context, a token and optional properties.
     * Does nothing if the tracker is already initialized.
     *
     * @param context    a context
     * @param sdkId      SDKID
     * @param properties  コンフィグ設定（詳しくは下記コードブロック参照）
     *                   <pre>{@code
     *                   - CONFIG_DEBUG_CONSOLE: "logcheck" または "debug" でログ出力レベルを上げる
     *                   - CONFIG_DEBUG_UI: "true" でデバッグ用のUIを表示する
     *                   }</pre>
     */
    public static void init(Context context, String sdkId, Properties properties) {
        // A null context or an empty sdkId only logs and leaves tracker null. Once tracker is set,
        // later calls are ignored, including their properties.
        try {
            if (context == null) {
                Util.logInfo("Context\u304cnull\u3067\u3059\u3002");
            } else if (sdkId == null || sdkId.isEmpty()) {
                Util.logInfo("Token\u304c\u672a\u8a2d\u5b9a\u3067\u3059\u3002");
            } else if (tracker == null) {
                // Assigned before tracker.init runs. If init throws, tracker stays set and a later
                // init call will not try again.
                tracker = new TrackerImpl();
                tracker.init(context, sdkId, properties);
            }
        } catch (Throwable e) {
            Util.logError(e);
        }
    }

    /**
     * {@link #sendEvent(Map, String, boolean)} を backAction = false で呼び出します。
     *
     * @param backParams イベントのパラメータを含むマップ。
     * @param backKey    イベントのキー文字列。
     */
    public static void sendEventDefault(Map<String, Object> backParams, String backKey) {
        sendEvent(backParams, backKey, false);
    }
}
