/*
 * Wraps a UtilityProvider and hands master-data loads straight to it, returning its TopUtility
 * synchronously on the caller's thread.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.v2.repository.UtilityProviderImpl

/**
 * リポジトリを管理するデータホルダー
 *
 * @param repository トップEntityのリポジトリ
 */
class UtilityRepositoryHolder(
    val repository: UtilityProvider = UtilityProviderImpl()
) {

    /**
     * マスターデータの読み込みを行う
     *
     * @return TopUtilityData UtilityEntityから取得したデータを本アプリで使用しやすいデータクラスに加工したもの
     */
    fun loadUtility(): TopUtility {
        return repository.loadUtility()
    }
}
