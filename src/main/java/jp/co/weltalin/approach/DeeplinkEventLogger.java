/*
 * Turns deeplink intents and source-side redirect details into normalized log maps and hands them
 * to the inherited sendDeeplinkEvent. handleIntent chooses between the history path and the normal
 * path. Each path reads the dlid from the intent's JSON and stops silently when no JSON is found.
 * The normal path also attaches the stored install and original ids from an
 * InstallDeeplinkIdManager, while sendSourceLog builds its record from the fallback URI and the
 * request parameters.
 */
package jp.co.weltalin.approach;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import jp.co.weltalin.approach.data.ApproachDestLogHistoryInfo;
import jp.co.weltalin.approach.data.ApproachDestLogNormalInfo;
import jp.co.weltalin.approach.data.ApproachSrcLogNormalInfo;

import org.json.JSONObject;

import app.deeplink.IntentUtil;
import app.deeplink.UrlUtil;

public class DeeplinkEventLogger extends SensorEventBridge {


    public DeeplinkEventLogger(@NonNull Context context) {
        super(context);
    }

    public void handleHistoryIntent(@NonNull Intent intent) {
        JSONObject jsonObject = IntentUtil.getMdlJson(intent);
        if (jsonObject == null) {
            return;
        }
        // optString yields an empty string when dlid is absent, so a history event is still sent.
        String dlid = jsonObject.optString("dlid");
        ApproachDestLogHistoryInfo logInfo = new ApproachDestLogHistoryInfo(dlid);
        sendDeeplinkEvent(logInfo.normalize());
    }

    public void handleIntent(@NonNull Intent intent, InstallDeeplinkIdManager installDeeplinkIdManager) {
        if (intent == null) {
            return;
        }
        if (IntentUtil.hasHistory(intent)) {
            handleHistoryIntent(intent);
        } else {
            handleNormalIntent(intent, installDeeplinkIdManager);
        }
    }

    public void handleNormalIntent(@NonNull Intent intent,
                                InstallDeeplinkIdManager installDeeplinkIdManager) {
        JSONObject jsonObject = IntentUtil.getMdlJson(intent);
        if (jsonObject == null) {
            return;
        }
        String dlid = jsonObject.optString("dlid");
        boolean isOpenDeepLink = IntentUtil.hasDeeplinkTokens(intent);
        String isDeferred = jsonObject.optString("is_deferred");
        // The manager is dereferenced here, so it must be non-null once the intent carries JSON;
        // all four values default to empty strings.
        String installDeeplinkId = installDeeplinkIdManager.getInstallDeeplinkId();
        String installTimestamp = installDeeplinkIdManager.getInstallTimestamp();
        String originalDeeplinkId = installDeeplinkIdManager.getOriginalDeeplinkId();
        String originalTimestamp = installDeeplinkIdManager.getOriginalTimestamp();
        ApproachDestLogNormalInfo logInfo = new ApproachDestLogNormalInfo(dlid, isOpenDeepLink,
                isDeferred, installDeeplinkId, installTimestamp, originalDeeplinkId, originalTimestamp);
        sendDeeplinkEvent(logInfo.normalize());
    }

    public void sendSourceLog(@NonNull Context context,
                              @NonNull Integer responseCode,
                              @NonNull ApproachParam param,
                              @Nullable String appId,
                              @Nullable String appStoreUrl,
                              @NonNull String method,
                              @NonNull String redirectMethod,
                              @NonNull Uri fallbackUri) {
        // When the fallback URI has no parseable JSON, nothing is logged.
        JSONObject jsonObject = UrlUtil.parseMdlJson(fallbackUri);
        if (jsonObject == null) {
            return;
        }
        String dlid = jsonObject.optString("dlid");
        String ap_sc = IntentUtil.getAppPackageName(context);
        // True only when both appId and appStoreUrl are non-empty; for example, appId "123" with a
        // null store URL gives false.
        boolean ap_tdst = appId == null || appId.isEmpty() || appStoreUrl == null
                || appStoreUrl.isEmpty() ? false : true;
        // A null param yields an empty fallback URL and an empty header map; null headers also
        // become an empty map.
        String ap_augmurl = param == null ? "" : param.getFallbackUrl();
        String ap_mref = responseCode.toString();
        Map ap_reqhd = param == null ? new HashMap<String,String>()
                : (param.getHeaders() == null ? new HashMap<String,String>()
                : param.getHeaders());
        ApproachSrcLogNormalInfo logInfo = new ApproachSrcLogNormalInfo(dlid, ap_sc, method, redirectMethod,
                ap_tdst, ap_augmurl, ap_mref, ap_reqhd);
        sendDeeplinkEvent(logInfo.normalize());
    }
}
