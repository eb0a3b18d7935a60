/*
 * Stores and loads the my-page icon URL in shared preferences, using the app-wide context holder.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.MyPageIconRepository

class MyPageIconStore : MyPageIconRepository {

    /**
     * The same PreferenceNames value names both the preferences file and the key inside it.
     */
    private val preferences = Preferences(AppContextHolder.getContext(), PreferenceNames.MY_PAGE_ICON)

    /**
     * Returns an empty string until a URL has been saved.
     */
    override fun loadIconUrl(): String {
        return preferences.get(PreferenceNames.MY_PAGE_ICON, "")
    }

    override fun saveIconUrl(iconUrl: String) {
        preferences.putString(PreferenceNames.MY_PAGE_ICON, iconUrl)
    }
}
