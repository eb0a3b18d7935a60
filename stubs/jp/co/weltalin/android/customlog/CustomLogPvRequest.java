// Stands in for the in-house logging SDK (jp.co.weltalin.android.customlog), which is not published:
// a small working replacement with only the members the app calls.
package jp.co.weltalin.android.customlog;

import android.content.Context;

import org.json.JSONObject;

/**
 * Sends a page-view request and exposes the EI cookie. A page view made while there is no EI
 * cookie yet also starts generating one.
 */
public class CustomLogPvRequest {
    private final Context context;

    public CustomLogPvRequest(Context context) {
        this.context = context;
    }

    public void pvRequest(String hierarchyId, String spaceId) {
        JSONObject entry = CustomLogSender.entry("pv", spaceId, hierarchyId, null);
        CustomLogger.getInstance().enqueue(entry, true);
        CustomLogEICookieManager manager = new CustomLogEICookieManager(context);
        if (manager.getEICookie() == null) {
            manager.generateEICookie();
        }
    }

    /** The current EI cookie, or null when none has been generated or it has expired. */
    public String getEICookie() {
        return new CustomLogEICookieManager(context).getEICookie();
    }
}
