package jp.co.weltalin.android.news.libs.settings.model;

import android.content.Context;
import android.content.pm.ActivityInfo;

import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * Screen orientation chosen in the settings: 0 follows the device, 1 portrait, 2 landscape.
 */
public class OrientationSetting {
    private static final String KEY_ORIENTATION = "orientation";

    private final int orientation;

    public OrientationSetting(Context context) {
        orientation = new Preferences(context, PreferenceNames.getSettingsPrefName()).getInt(KEY_ORIENTATION, 0);
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * The setting as an {@link ActivityInfo} orientation for setRequestedOrientation; any value
     * other than 1 and 2 leaves the orientation to the device.
     */
    public int getNormalizedOrientation() {
        switch (orientation) {
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }
}
