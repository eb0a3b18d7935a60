package jp.co.weltalin.android.news.libs.settings.model;

import android.content.Context;

import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * Video autoplay chosen in the settings: 0 always (the default), 1 on Wi-Fi only, 2 never.
 */
public class AutoPlaySetting {
    private static final String KEY_AUTO_PLAY = "setting_auto_play";

    /** Whether videos may start on their own now, by the setting and the current connection. */
    public static boolean isAutoPlayAllowed(Context context) {
        switch (new Preferences(context, PreferenceNames.getSettingsPrefName()).getInt(KEY_AUTO_PLAY, 0)) {
            case 0:
                return true;
            case 1:
                return Network.isWifiConnected(context);
            default:
                return false;
        }
    }
}
