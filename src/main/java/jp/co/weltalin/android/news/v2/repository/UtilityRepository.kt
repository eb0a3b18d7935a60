/*
 * Builds a SportsUtility from a UtilityClient, which is created with the application context when
 * the repository is constructed. Each loadUtility call reads the last update time and the sports
 * from that client.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.utility.model.UtilityClient
import jp.co.weltalin.android.news.v2.domain.SportsUtility
import jp.co.weltalin.android.news.v2.domain.SportsUtilityProvider

class UtilityRepository : SportsUtilityProvider {

    val client = UtilityClient(AppContextHolder.get(), null)

    override fun loadUtility(): SportsUtility =
        SportsUtility(client.getLastUpdateTime(), client.getSports())
}
