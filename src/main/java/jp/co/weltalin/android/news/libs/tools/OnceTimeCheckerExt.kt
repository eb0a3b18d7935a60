/*
 * Records one-time flags as booleans in the present preference file. markChecked stores true under
 * a key, and isChecked reads it back as false until that key has been marked.
 */
package jp.co.weltalin.android.news.libs.tools

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames

object OnceTimeCheckerExt {
    fun markChecked(key: String) {
        Preferences(
            AppContextHolder.context,
            PreferenceNames.presentPrefName,
        ).putBoolean(key, true)
    }

    fun isChecked(key: String): Boolean {
        return Preferences(
            AppContextHolder.context,
            PreferenceNames.presentPrefName,
        ).getBoolean(key, false)
    }
}
