/*
 * Builds parameter maps for push-notification analytics and sends them through CustomLogBuilder.
 * buildReceiveParams derives the fields that describe the push itself. buildOpenParams starts from
 * that map and adds fixed service fields, the current time, the scenario and a registration ID
 * read from preferences. trackReceive sends the bare receive map as push_recv. The four open
 * trackers send the richer map as push_open, each with an op_from value naming where the push was
 * opened.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import java.util.Date;
import java.util.HashMap;

import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import app.logging.CustomLogBuilder;

public class PushTracker {

    private static HashMap<String, String> buildOpenParams(GCMReceiveData pushData, Context context) {
        HashMap<String, String> params = buildReceiveParams(pushData);
        params.put("service", "pushpf");
        params.put("opttype", "smartphone");
        params.put("prod_id", "news");
        params.put("did_type", "bcookie");
        // mt is the local time at the moment the event is built, not when the push arrived.
        params.put("mt", DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString());
        params.put("scenario",
                (!TextUtils.isEmpty(pushData.getScenarioId())) ?
                        pushData.getScenarioId() : "");
        // curi falls back to an empty string when nothing is stored under the registration key in
        // the device preferences.
        params.put("curi",
                new Preferences(context, "device").getString(PreferenceKeys.RegistrationKeys.regIdKey, ""));
        return params;
    }

    private static HashMap<String, String> buildReceiveParams(GCMReceiveData pushData) {
        HashMap<String, String> params = new HashMap<>();

        String type = TextUtils.isEmpty(pushData.getType()) ? "none" : pushData.getType();
        // An ID of 0 is logged as "none" rather than "0".
        String push_id = (pushData.getId() == 0) ? "none" : Integer.toString(pushData.getId());

        params.put("type", type);
        params.put("push_id", push_id);

        // For extra pushes the push ID doubles as art_id, even when it is "none". For other types,
        // art_id is added only when the article ID is non-empty. Example: type extra with id 42
        // gives push_id=42 and art_id=42.
        if ("extra".equals(type)) {
            params.put("art_id", push_id);
        } else if (!TextUtils.isEmpty(pushData.getArticleId())) {
            params.put("art_id", pushData.getArticleId());
        }

        // A missing type has already become "none", so only pushes typed exactly newspaper skip
        // level.
        if (!"newspaper".equals(type)) {
            params.put("level",
                    Integer.toString(pushData.getLevel()));
        }

        return params;
    }

    public static void trackDialogContentsAt(@NonNull Context context, GCMReceiveData pushData, int clickPosition) {
        HashMap<String, String> params = buildOpenParams(pushData, context);
        params.put("op_from", "dialog_contents");
        // pos is the only field that sets this event apart from trackDialogContents, which logs
        // the same op_from.
        params.put("pos", String.valueOf(clickPosition));
        new CustomLogBuilder("YOUR_PUSH_OPEN_SPACE_ID").sendEvent("push_open", params);
    }


    public static void trackDialogButton(@NonNull Context context, GCMReceiveData pushData) {
        HashMap<String, String> params = buildOpenParams(pushData, context);
        params.put("op_from", "dialog_button");
        new CustomLogBuilder("YOUR_PUSH_OPEN_SPACE_ID").sendEvent("push_open", params);
    }

    public static void trackDialogContents(@NonNull Context context, GCMReceiveData pushData) {
        HashMap<String, String> params = buildOpenParams(pushData, context);
        params.put("op_from", "dialog_contents");
        new CustomLogBuilder("YOUR_PUSH_OPEN_SPACE_ID").sendEvent("push_open", params);
    }

    public static void trackBar(@NonNull Context context, GCMReceiveData pushData) {
        HashMap<String, String> params = buildOpenParams(pushData, context);
        params.put("op_from", "bar");
        new CustomLogBuilder("YOUR_PUSH_OPEN_SPACE_ID").sendEvent("push_open", params);
    }

    public static void trackReceive(@NonNull Context context, GCMReceiveData pushData) {
        HashMap<String, String> params = buildReceiveParams(pushData);
        new CustomLogBuilder("YOUR_LOG_SPACE_ID").sendEvent("push_recv", params);
    }

}
