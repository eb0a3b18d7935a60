/*
 * Builds a TopUtility snapshot from a new UtilityClient, which supplies the last update time,
 * weather, newspaper and campaign, and adds the weather-and-route area from AreaSettings.
 */
package jp.co.weltalin.android.news.v2.repository

import appcontext.AppContextHolder
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings.Area
import jp.co.weltalin.android.news.libs.utility.model.UtilityClient
import jp.co.weltalin.android.news.v2.domain.TopUtility
import jp.co.weltalin.android.news.v2.domain.UtilityProvider

/**
 * ユーティリティ DAO の実装
 */
class UtilityProviderImpl : UtilityProvider {

    override fun loadUtility(): TopUtility {
        // A new client is created on every call, and this class holds no client between calls to
        // loadUtility.
        val client = UtilityClient(AppContextHolder.getContext(), null)
        return TopUtility(
            client.lastUpdateTime,
            client.getWeather(),
            client.getNewspaper(),
            client.getCampaign(),
            AreaSettings.getSetting(AppContextHolder.getContext(), Area.WEATHER_AND_ROUTE)
        )
    }
}
