package jp.co.weltalin.android.news.core.flash.logic;

import android.content.Context;

import app.notification.FontSizeLoader;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.tools.Preferences;

/**
 * The display settings the list pages are built with, as read when this is made: whether lists show
 * images and the font size. Pages built under other settings are built again.
 */
public class DisplaySettings {
    private final int listSetting;
    private final int fontSize;

    public DisplaySettings(Context context) {
        Preferences preferences = new Preferences(context, PreferenceNames.getSettingsPrefName());
        listSetting = preferences.getInt(PreferenceKeys.getListSettingsKey(), 1);
        fontSize = preferences.getInt(FontSizeLoader.KEY, -1);
    }

    public boolean matches(DisplaySettings other) {
        return other != null && listSetting == other.listSetting && fontSize == other.fontSize;
    }
}
