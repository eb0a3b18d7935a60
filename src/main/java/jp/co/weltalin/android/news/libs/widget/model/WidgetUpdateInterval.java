/*
 * Reads the list of widget update intervals from a bundled JSON resource and keeps the chosen
 * interval as a long in the cache preferences. getCurrentInterval matches the stored value against
 * the parsed list, so only the interval, not the entry id, identifies the choice.
 */
package jp.co.weltalin.android.news.libs.widget.model;

import android.content.Context;

import java.util.List;

import jp.co.weltalin.android.news.config.CacheDefaults;
import jp.co.weltalin.android.news.config.PreferenceKeys;
import jp.co.weltalin.android.news.config.PreferenceNames;
import jp.co.weltalin.android.news.libs.base.parser.DataParserException;
import jp.co.weltalin.android.news.libs.tools.FileUtil;
import jp.co.weltalin.android.news.libs.tools.Preferences;
import jp.co.weltalin.android.news.libs.widget.data.WidgetUpdateIntervalData;
import jp.co.weltalin.android.news.libs.widget.parser.WidgetUpdateIntervalDataParser;

public class WidgetUpdateInterval {
    public static List<WidgetUpdateIntervalData> loadIntervalList() {
        String json = FileUtil.readResourceAsString("json/settings/widgetUpdateInterval.json");
        try {
            return WidgetUpdateIntervalDataParser.parse(json);
        } catch (DataParserException unused) {
            // A parse failure gives null instead of an exception.
            return null;
        }
    }

    public static WidgetUpdateIntervalData getCurrentInterval(Context context) {
        // When nothing is saved, the default cache expiry is the interval looked up.
        long interval = new Preferences(context, PreferenceNames.cacheName).getLong(PreferenceKeys.getCacheWidgetUpdateIntervalKey(), CacheDefaults.getDefaultExpiry());
        List<WidgetUpdateIntervalData> loadIntervalList = loadIntervalList();
        for (WidgetUpdateIntervalData next : loadIntervalList) {
            if (interval == next.getInterval()) {
                return next;
            }
        }
        // A stored value that matches no entry, including a default that no entry has, falls back
        // to the first entry.
        return loadIntervalList.get(0);
    }

    public static void saveInterval(Context context, WidgetUpdateIntervalData widgetUpdateIntervalData) {
        new Preferences(context, PreferenceNames.cacheName).putLong(PreferenceKeys.getCacheWidgetUpdateIntervalKey(), widgetUpdateIntervalData.getInterval());
    }
}
