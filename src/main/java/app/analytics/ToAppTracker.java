/*
 * Logs a to_app event when the given Uri carries a non-empty appfr query parameter. extractParams
 * builds the one-entry map or returns null, and trackToApp treats null as nothing to log.
 */
package app.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

import app.logging.CustomLogBuilder;

public class ToAppTracker {

    @Nullable
    private static HashMap<String, String> extractParams(Uri data) {
        final String appfr = data.getQueryParameter("appfr");
        if (TextUtils.isEmpty(appfr)) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appfr", appfr);
        return params;
    }

    public static void trackToApp(Context context, Uri data) {
        HashMap<String, String> params = extractParams(data);
        // No event is sent for a Uri whose appfr is absent or empty.
        if (null == params) {
            return;
        }
        new CustomLogBuilder("YOUR_LOG_SPACE_ID")
                .sendEvent("to_app", params);
    }

}
