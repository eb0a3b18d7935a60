/*
 * Stores and reads one long, the wall-clock time in milliseconds of the last save, using the
 * preferences file name as its key too.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.ProfileTimeStore

class PreferenceTimestampStore : ProfileTimeStore {

    override fun load(): Long {
        val preferences = Preferences(AppContextHolder.getAppContext(), PreferenceNames.commentSubmitTimeName)
        // A result of 0 means save has never run.
        return preferences.getLong(PreferenceNames.commentSubmitTimeName, 0)
    }

    override fun save() {
        val preferences = Preferences(AppContextHolder.getAppContext(), PreferenceNames.commentSubmitTimeName)
        // The value follows the device clock, so a later clock change can leave it ahead of the
        // current time.
        preferences.putLong(PreferenceNames.commentSubmitTimeName, System.currentTimeMillis())
    }
}
