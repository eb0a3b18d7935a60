/*
 * Persists the outcome of a one-time domestic check in a preferences file. isDone tells whether
 * save has ever run, and isDomestic gives the saved answer. Both reads default to false, so before
 * the first save the user counts as not domestic.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.PreferenceNames
import jp.co.weltalin.android.news.libs.tools.Preferences
import jp.co.weltalin.android.news.v2.domain.FlagRepository

class PreferenceFlagStore : FlagRepository {

    override fun isDomestic(): Boolean {
        val preferences = Preferences(AppContextHolder.getAppContext(), PreferenceNames.countryCheckName)
        return preferences.getBoolean(IS_DOMESTIC, false)
    }

    override fun isDone(): Boolean {
        val preferences = Preferences(AppContextHolder.getAppContext(), PreferenceNames.countryCheckName)
        return preferences.getBoolean(IS_DONE, false)
    }

    override fun save(isDomestic: Boolean) {
        val preferences = Preferences(AppContextHolder.getAppContext(), PreferenceNames.countryCheckName)
        // Marking the check done together with the answer means later saves only overwrite the
        // answer; isDone never returns to false.
        preferences.putBoolean(IS_DONE, true)
        preferences.putBoolean(IS_DOMESTIC, isDomestic)
    }

    private companion object {
        private const val IS_DOMESTIC = "is_domestic"
        private const val IS_DONE = "is_done"
    }
}
