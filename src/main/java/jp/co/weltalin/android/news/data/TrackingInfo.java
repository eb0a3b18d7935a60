package jp.co.weltalin.android.news.data;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;

import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.tools.AppUtil;

/** What the app registers for tracking: its version, the OS version and whether an area is set. */
public class TrackingInfo {
    private final HashMap<String, String> values = new HashMap<>();

    private TrackingInfo() {
    }

    public static TrackingInfo create(Context context) {
        TrackingInfo info = new TrackingInfo();
        info.values.put("app_ver", AppUtil.getVersionName());
        info.values.put("os_ver", Build.VERSION.RELEASE);
        info.values.put("area", String.valueOf(AreaSettings.hasAnySetting(context)));
        return info;
    }

    public HashMap<String, String> toMap() {
        return new HashMap<>(values);
    }
}
