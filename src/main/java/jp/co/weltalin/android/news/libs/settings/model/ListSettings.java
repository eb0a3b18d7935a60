/*
 * Reads the list display mode once, in the constructor, from the settings preferences; getValue
 * returns that snapshot, so a later change to the setting needs a new instance.
 */
package jp.co.weltalin.android.news.libs.settings.model;

import android.content.Context;

import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * How article lists are shown: 1 with images (the default), 2 text only.
 */
public class ListSettings {
    private final int value;

    public ListSettings(Context context) {
        value = new Preferences(context, PreferenceNames.getSettingsPrefName()).getInt(PreferenceKeys.getListSettingsKey(), 1);
    }

    public int getValue() {
        return value;
    }
}
