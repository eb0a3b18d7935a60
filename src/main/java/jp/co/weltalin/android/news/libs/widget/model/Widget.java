/*
 * Stores per-widget-type counts in the cache preferences and exposes the configured widget
 * category; the update callbacks in this package take their context from a Widget to send their
 * broadcasts.
 */
package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Context;

import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.tools.Preferences;

public class Widget {
    final Context context;

    public Widget(Context context) {
        // Keeps the application context, so a Widget held by long-lived callbacks does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Type 2 reads the list-widget count and type 1 the widget count. Any other type, or a count
     * never saved, gives 0.
     */
    public static int getStoredSetting(Context context, int widgetType) {
        Preferences preferences = new Preferences(context, PreferenceNames.cacheName);
        if (widgetType == 2) {
            return preferences.getInt(PreferenceKeys.getCacheListWidgetCountKey(), 0);
        }
        return widgetType == 1 ? preferences.getInt(PreferenceKeys.getCacheWidgetCountKey(), 0) : 0;
    }

    /**
     * Types other than 1 and 2 are ignored and nothing is written.
     */
    public static void saveSetting(int count, Context context, int widgetType) {
        Preferences preferences = new Preferences(context, PreferenceNames.cacheName);
        if (widgetType == 2) {
            preferences.putInt(PreferenceKeys.getCacheListWidgetCountKey(), count);
        } else if (widgetType == 1) {
            preferences.putInt(PreferenceKeys.getCacheWidgetCountKey(), count);
        }
    }

    public CategoryData getCategory() {
        return WidgetSettings.loadSettings(this.context).getCategory();
    }
}
