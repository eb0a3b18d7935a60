/*
 * Loads SportsUtility from its provider, returning null instead of the result whenever that result
 * reports an error.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.UtilityRepository

class UtilityLoader(private val repository: SportsUtilityProvider = UtilityRepository()) {
    fun loadUtility(): SportsUtility? {
        val utility = repository.loadUtility()
        return if (utility.isError()) {
            null
        } else {
            utility
        }
    }
}
