package jp.co.weltalin.android.news.v2.domain

/**
 * スポーツユーティリティを提供する
 */
interface SportsUtilityProvider {
    /**
     * スポーツユーティリティをロードする
     * @return スポーツユーティリティ
     */
    fun loadUtility(): SportsUtility
}
