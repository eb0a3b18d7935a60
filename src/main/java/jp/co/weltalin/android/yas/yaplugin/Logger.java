/*
 * Builds tracking hits and hands them to the shared core logger as JSON text. Each public send
 * method fills a fresh JSONObject with a hit type under "ht" plus its own fields, then passes it
 * to sendLog. sendLog copies the object, adds the session ID, the current time, client details and
 * the log ID, and calls CoreLogger.sendLog with the property ID, the fixed tag "ya" and the log
 * ID. The session ID set through setSessionId is read on every later send. Failures are caught and
 * passed to DebugLog, so no send method throws to its caller.
 */
package jp.co.weltalin.android.yas.yaplugin;

import android.content.Context;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import jp.co.weltalin.android.yas.core.CoreLogger;

/**
 * ロガー。<br>
 * ロガー生成は {@link LoggerManager#getLogger(String)} より行う。<br>
 */
public class Logger {

    /* ロガー の Context */
    private WeakReference<Context> contextRef = null;
    /* コアロガー */
    private CoreLogger coreLogger = null;
    /* プロパティID */
    private String propertyId;
    /* ログID */
    private String logId;
    /* セッションID */
    private String sessionId = null;

    /**
     * Values written under "ht" to mark which kind of hit a payload is.
     */
    private enum HitType {

        SCREEN_VIEW("screenview"),

        EVENT("event"),

        TIMING("timing");

        private String value;

        HitType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Only a weak reference to the context is kept, so the logger does not keep the context alive.
     */
    Logger(String propertyId, String logId, Context context) {
        this.propertyId = propertyId;
        this.logId = logId;

        if (context != null) {
            this.contextRef = new WeakReference<>(context);
        }
        this.coreLogger = CoreLogger.getInstance();
    }

    /**
     * Leaves propertyId and logId null, and they are passed on as null in every send.
     */
    Logger(Context context) {
        if (context != null) {
            this.contextRef = new WeakReference<>(context);
        }
        this.coreLogger = CoreLogger.getInstance();
    }

    /* Contextを返す */
    @Nullable
    private Context getContext() {
        // Null when no context was given or the context has been collected. sendLog then passes
        // null to AdLoader.getClientInfo.
        if (contextRef == null) {
            return null;
        }
        return contextRef.get();
    }

    /**
     * ログの送信を行う。
     */
    private void sendLog(JSONObject params) {
        // Works on a copy made through a text round trip, so the keys added here never change the
        // caller's params object.
        try {
            //元データを変更しないためにここで複製
            JSONObject newParams = new JSONObject(params.toString());

            // セッションIDの付与
            newParams.put("sn", this.sessionId);

            // jsonの中でnullのkeyを廃棄
            Iterator<String> iterator = newParams.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (newParams.get(key) == null) {
                    newParams.remove(key);
                }
            }

            // CURRENT HIT TIMESTAMP の付与
            newParams.put("cht", System.currentTimeMillis());

            //クライアント情報の取得と付与
            Map<String, Object> clientInfo = AdLoader.getClientInfo(getContext());

            // Client details are added after sn and cht, so a client key with the same name
            // replaces them, and null values are skipped. lid is written afterwards, so it always
            // holds this logger's log ID.
            for (Map.Entry<String, Object> info : clientInfo.entrySet()) {
                if (info.getValue() != null) {
                    newParams.put(info.getKey(), info.getValue());
                }
            }

            //ログIDの指定
            newParams.put("lid", this.logId);

            //ログ送信
            this.coreLogger.sendLog(propertyId, "ya", logId, newParams.toString());

        } catch (JSONException e) {
            // Only DebugLog receives JSON errors and any other failure, and the hit is dropped
            // without a retry.
            DebugLog.logMessage("登録するログが正しいJSON形式ではありません。");
            DebugLog.logThrowable(e);
        } catch (Throwable e) {
            DebugLog.logMessage("予期せぬエラーでログの送信に失敗しました。");
            DebugLog.logThrowable(e);
        }

    }

    /**
     * EVENT ヒットを送信します。<br>
     * CURRENT HIT TIMESTAMP(cht) は自動的に追加されて送信されます。<br>
     * リファラーが指定された場合は、カスタムディメンジョンとリファラー情報が追加されて送信されます。
     */
    public void sendEvent(String category, String action, String label, Integer value, ReferrerParams referer, boolean initialReferer) {
        try {
            JSONObject params = new JSONObject();

            //ヒットタイプ
            params.put("ht", HitType.EVENT.getValue());

            // Android's org.json removes a key that is put with null, so a null label or value
            // leaves en or ev out of the hit.
            params.put("ec", category);
            params.put("ea", action);
            params.put("en", label);
            params.put("ev", value);

            //初回リファラーフラグ
            params.put("ini", initialReferer);

            // Dimension entries go in first, as cud-prefixed keys from the builder. The five
            // campaign values follow under cps, cpn, cpm, cpk and cpc, and a null campaign value
            // is left out.
            if (referer != null) {
                Map<String, String> dims = referer.getCustomDimensions();
                for (Map.Entry<String, String> dim : dims.entrySet()) {
                    params.put(dim.getKey(), dim.getValue());
                }
                params.put("cps", referer.getSource());
                params.put("cpn", referer.getName());
                params.put("cpm", referer.getMedium());
                params.put("cpk", referer.getKeyword());
                params.put("cpc", referer.getContent());
            }
            sendLog(params);
        } catch (Throwable e) {
            DebugLog.logMessage("予期せぬエラーでログの送信に失敗しました。");
            DebugLog.logThrowable(e);
        }

    }

    /**
     * リファラーなしでSCREEN VIEWを送信します。<br>
     * CURRENT HIT TIMESTAMP(cht) は自動的に追加されて送信されます。
     */
    public void sendDefaultScreenView() {
        // Sends a screen view with no referrer data and the initial-referrer flag set to false.
        sendScreenView(null, false);
    }

    /**
     * SCREEN VIEWを送信します。<br>
     * リファラーが指定された場合は、カスタムディメンジョンとリファラー情報が追加されて送信されます。<br>
     * CURRENT HIT TIMESTAMP(cht) は自動的に追加されて送信されます。
     */
    public void sendScreenView(ReferrerParams referer, boolean initialReferer) {
        try {
            JSONObject params = new JSONObject();

            //ヒットタイプ
            params.put("ht", HitType.SCREEN_VIEW.getValue());

            //初回リファラーフラグ
            params.put("ini", initialReferer);

            // Adds the same referrer fields in the same order as sendEvent.
            if (referer != null) {
                Map<String, String> dims = referer.getCustomDimensions();
                for (Map.Entry<String, String> dim : dims.entrySet()) {
                    params.put(dim.getKey(), dim.getValue());
                }
                params.put("cps", referer.getSource());
                params.put("cpn", referer.getName());
                params.put("cpm", referer.getMedium());
                params.put("cpk", referer.getKeyword());
                params.put("cpc", referer.getContent());
            }

            sendLog(params);
        } catch (Throwable e) {
            DebugLog.logMessage("予期せぬエラーでログの送信に失敗しました。");
            DebugLog.logThrowable(e);
        }
    }

    /**
     * 起動のタイミングと、start-endの時間を送信します。
     */
    void sendLaunchTiming(boolean isFirst, long start, long end) {
        try {
            JSONObject params = new JSONObject();

            //ヒットタイプ
            params.put("ht", HitType.TIMING.getValue());

            // start and end are sent as given, with no duration computed here. ini is always true
            // for this hit.
            params.put("ifal", isFirst);
            params.put("als", start);
            params.put("ale", end);
            params.put("ini", true);

            sendLog(params);
        } catch (Throwable e) {
            DebugLog.logMessage("予期せぬエラーで起動速度ログの送信に失敗しました。");
            DebugLog.logThrowable(e);
        }
    }

    /**
     * トラッキングキーを内部で設定します。
     *
     * @param key 対象のトラッキングコードのキー値
     */
    public void setTrackingKey(String key) {
        // A static call into AdLoader, so the key is not tied to this logger instance.
        AdLoader.setTrackingKey(key);
    }

    /**
     * セッションIDを内部で設定します。
     *
     * @param sessionId セッションID
     */
    public void setSessionId(String sessionId) {
        // Stored as given and attached as sn to every later send. A null value leaves sn out.
        this.sessionId = sessionId;
    }

}
