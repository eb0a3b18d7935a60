/*
 * Persists the orientation choice under "orientation" in the settings preferences, the same file
 * and key OrientationSetting reads, so a value written here is what it applies.
 */
package jp.co.weltalin.android.news.libs.setting.store;

import android.content.Context;

import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/** Reads and writes the screen orientation setting that OrientationSetting applies. */
public class OrientationStore {
    private static final String KEY_ORIENTATION = "orientation";

    private final Preferences prefs;

    public OrientationStore(Context context) {
        prefs = new Preferences(context, PreferenceNames.getSettingsPrefName());
    }

    public int getOrientation() {
        // Gives 0 when nothing is stored, which OrientationSetting maps to following the device.
        return prefs.getInt(KEY_ORIENTATION, 0);
    }

    public void setOrientation(int orientation) {
        prefs.putInt(KEY_ORIENTATION, orientation);
    }
}
