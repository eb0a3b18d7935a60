package jp.co.weltalin.android.news.libs.push.util;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.config.GCMConfig;
import jp.co.weltalin.android.news.libs.gcm.data.GCMReceiveData;
import jp.co.weltalin.android.news.libs.gcm.model.GcmUtil;

/** What a push's type (its key) stands for in a notification: the same screens, ids and icons as the current pushes. */
public final class PushCodes {
    private PushCodes() {
    }

    public static Class<?> getTargetActivity(GCMReceiveData type) {
        return GcmUtil.getTargetActivity(type);
    }

    /** One id per type, so a new push replaces the one of its type in the tray (as GcmTypeMapper numbers them). */
    public static int getNotificationId(String key) {
        return (key == null ? "" : key).hashCode();
    }

    public static int getSmallIcon(String key) {
        return GcmUtil.getIconResId(key);
    }

    /** Editions carry the paper's icon; other pushes have none. */
    public static int getLargeIcon(String key) {
        return "newspaper".equals(key) ? R.drawable.dafult_newspaper_small_icon : 0;
    }

    /** The accent colour resource, in GcmUtil's order: breaking news, emergencies, the rest. */
    public static int getColor(String key) {
        if ("extra".equals(key)) {
            return 2131099673;
        }
        if (GCMConfig.emergencyTypes.contains(key) || "force".equals(key)) {
            return 2131099773;
        }
        return 2131100399;
    }
}
