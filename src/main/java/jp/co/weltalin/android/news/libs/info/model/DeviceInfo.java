/*
 * Builds the device record for registration from the "device" preferences and saves it back. Only
 * the registration id and the app version name are stored; the device id comes from DeviceConfig
 * on each read and the OS id is fixed at 2, so saveDeviceInfo keeps neither of them.
 */
package jp.co.weltalin.android.news.libs.info.model;

import android.content.Context;

import jp.co.weltalin.android.news.config.CacheDefaults;
import jp.co.weltalin.android.news.config.DeviceConfig;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.libs.info.data.DeviceInfoData;
import jp.co.weltalin.android.news.libs.tools.Preferences;

public class DeviceInfo {
    public static DeviceInfoData getDeviceInfo(final Context context) {
        Preferences pref = new Preferences(context,
                "device");
        // 登録するデバイスの情報をセット
        DeviceInfoData deviceInfo = new DeviceInfoData();
        // A key that was never saved yields CacheDefaults.getDefaultCode() rather than null.
        deviceInfo.setRegId(pref.getString(PreferenceKeys.RegistrationKeys.regIdKey,
                CacheDefaults.getDefaultCode()));
        deviceInfo.setAppVerName(pref.getString(PreferenceKeys.RegistrationKeys.appVerNameKey,
                CacheDefaults.getDefaultCode()));

        deviceInfo.setUUID(DeviceConfig.getDeviceId(context));
        deviceInfo.setOSId(2);
        return deviceInfo;
    }

    public static void saveDeviceInfo(final Context context, DeviceInfoData deviceInfo) {
        Preferences pref = new Preferences(context,
                "device");
        pref.putString(PreferenceKeys.RegistrationKeys.regIdKey, deviceInfo.getRegId());
        pref.putString(PreferenceKeys.RegistrationKeys.appVerNameKey, deviceInfo.getAppVerName());

    }
}
