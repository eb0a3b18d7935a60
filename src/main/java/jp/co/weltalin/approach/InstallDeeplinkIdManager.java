/*
 * Records the deeplink id and time of the first deferred deeplink that opened the app, storing
 * them in the default SharedPreferences. It also exposes those values plus an original id and
 * timestamp. Each getter reads preferences afresh and returns an empty string when nothing is
 * stored.
 */
package jp.co.weltalin.approach;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.deeplink.IntentUtil;

public class InstallDeeplinkIdManager
{
    /**
     * Values from the most recent captureInstallDeeplink call, whether or not they were stored.
     */
    private String deeplinkId = "";
    private String deeplinkTimestamp = "";
    private Context context;

    public InstallDeeplinkIdManager(Context context) {
        this.context = context;
    }

    public String getInstallDeeplinkId() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("ap_dlidi", "");
    }

    public String getOriginalDeeplinkId() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("ap_dlido", "");
    }

    public String getInstallTimestamp() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("ap_tsi", "");
    }

    public String getOriginalTimestamp() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString("ap_tso", "");
    }

    public void captureInstallDeeplink(Intent intent) {
        try {
            JSONObject json = IntentUtil.getMdlJson(intent);
            if (json != null) {
                boolean isDeferred = false;
                if (json.has("is_deferred")) {
                    // Only the value "1", as a string or a number, marks the link as deferred.
                    if (json.get("is_deferred").toString().equals("1")) {
                        isDeferred = true;
                    }
                }
                deeplinkId = json.has("dlid") ? json.get("dlid").toString() : "";
                // Seconds since the epoch, so 1234567890123 ms becomes "1234567890"; the value is
                // empty when the JSON has no dlid.
                deeplinkTimestamp = json.has("dlid") ? String.valueOf(System.currentTimeMillis() / 1000) : "";

                // Saves only when neither an install id nor an original id is stored yet, so the
                // first deferred link wins; a deferred link without a dlid stores empty values and
                // leaves the slot open.
                if (getOriginalDeeplinkId().length() == 0 &&
                        getInstallDeeplinkId().length() == 0 &&
                        isDeferred) {
                    saveInstallDeeplink(deeplinkId, deeplinkTimestamp);
                }
            }
        } catch (JSONException e) {
            ApproachLogger.log("ApproachInstallDeeplinkIdManager","JSON error.");
        }
    }

    public void saveInstallDeeplink(String deeplinkId, String timestamp) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ap_dlidi", deeplinkId);
        editor.putString("ap_tsi", timestamp);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
