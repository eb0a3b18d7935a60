/*
 * Records and checks one-time flags in the preference file named by
 * PreferenceNames.getPresentPrefName(): marking stores true under the caller's key, and checking
 * reads it, so a key never marked reads as false.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.content.Context;

import jp.co.weltalin.android.news.config.PreferenceNames;

public class OnceTimeChecker {
    public static void markOnceShown(Context context, final String key) {
        Preferences prefs = new Preferences(context, PreferenceNames.getPresentPrefName());
        prefs.putBoolean(key, true);

    }

    public static boolean isOnceShown(Context context, final String key) {
        Preferences prefs = new Preferences(context, PreferenceNames.getPresentPrefName());

        boolean isOnceShown = prefs.getBoolean(key, false);
        return isOnceShown;
    }
}
