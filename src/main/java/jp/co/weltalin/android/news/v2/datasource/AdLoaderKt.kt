/*
 * Builds an AdNativeLoader on the app-wide context for the given ad unit, resets its access token
 * when the token is empty or sets it otherwise, and sets its debug mode from AppConfig.
 */
package jp.co.weltalin.android.news.v2.datasource

import ads.carousel.AdNativeLoader
import appcontext.AppContextHolder
import jp.co.weltalin.android.news.config.AppConfig

/**
 * 広告ローダーを作成する.
 *
 * @param adUnitId 広告ユニットID.
 * @param accessToken アクセストークン.空の場合はトークンをリセットする.
 */
fun createAdLoader(adUnitId: String, accessToken: String): AdNativeLoader {
    val adNativeLoader = AdNativeLoader(AppContextHolder.context, adUnitId)
    if (accessToken.isEmpty()) {
        adNativeLoader.resetAccessToken()
    } else {
        adNativeLoader.setAccessToken(accessToken)
    }
    adNativeLoader.setDebugMode(AppConfig.isDebugMode)
    return adNativeLoader
}
