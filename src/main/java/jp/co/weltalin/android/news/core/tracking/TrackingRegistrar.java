package jp.co.weltalin.android.news.core.tracking;

import android.content.Context;

import app.logging.CustomLogBuilder;
import jp.co.weltalin.android.news.data.TrackingInfo;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/** Registers the tracking info as an event, only when it differs from the one registered last. */
public class TrackingRegistrar {
    private TrackingRegistrar() {
    }

    public static void register(Context context, TrackingInfo info) {
        Preferences preferences = new Preferences(context, "tracking");
        String value = info.toMap().toString();
        if (value.equals(preferences.getString("registered", null))) {
            return;
        }
        new CustomLogBuilder("YOUR_HIERARCHY_ID").sendEvent("tracking_info", info.toMap());
        preferences.putString("registered", value);
    }
}
