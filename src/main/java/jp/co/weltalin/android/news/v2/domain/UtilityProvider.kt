package jp.co.weltalin.android.news.v2.domain

/** ユーティリティデータのロードを担当する */
interface UtilityProvider {
    /**
     * @return ユーティリティデータ
     */
    fun loadUtility(): TopUtility
}
