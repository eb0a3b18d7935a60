/*
 * Caches a device-list JSON string in app-private shared preferences with the time it was saved;
 * isCacheExpired tells callers to refetch when the string is empty or more than twelve hours old.
 */
package devicefilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DeviceListCache
{
    SharedPreferences prefs = null;

    public DeviceListCache(Context context) {
        prefs = context.getSharedPreferences("jp.co.weltalin.android.ymlv.devicedecision.DeviceListPreference",
                Context.MODE_PRIVATE);
    }

    public boolean isCacheExpired()
    {
        String deviceList = prefs.getString("DeviceList", "");
        long cacheTime = prefs.getLong("CacheTime", 0);

        // The window is 43,200,000 ms, and a missing timestamp defaults to 0, so it always counts
        // as expired.
        if (TextUtils.isEmpty(deviceList)
                || (cacheTime + (1000*60*60*12)) < System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    public void saveDeviceList(String json)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("DeviceList", json);
        editor.putLong("CacheTime", System.currentTimeMillis());
        editor.apply();
    }

    public String getDeviceList() {
        return prefs.getString("DeviceList", "");
    }
}
