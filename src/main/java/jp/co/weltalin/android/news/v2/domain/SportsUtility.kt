/*
 * Wraps optional sports data and its update time, exposing the data as content text and URLs and
 * judging whether it is missing or stale.
 */
package jp.co.weltalin.android.news.v2.domain

import jp.co.weltalin.android.news.libs.utility.data.UtilitySportsData

/**
 * スポーツユーティリティを表す
 * @property lastUpdateTime 最終更新日時
 * @property link リンク情報
 */
data class SportsUtility(
    private val lastUpdateTime: Long = 0L,
    private val link: UtilitySportsData? = UtilitySportsData()
) : ContentItem {

    /**
     * These four values are computed once at construction; a null link or null field gives an
     * empty string.
     */
    override val title: String = link?.title ?: ""

    override val subText: String = link?.description ?: ""

    override val iconUrl: String = link?.icon?.url ?: ""

    override val linkUrl: String = link?.linkUrl ?: ""

    /**
     * 更新エラーになっているかを返す
     *
     * link要素が未取得、または処理実行時点との差が1日より大きい場合はエラーとみなす。
     */
    fun isError(): Boolean {
        // The limit is 86,400,000 ms; with the default lastUpdateTime of 0, the difference far
        // exceeds it, so an item built without a time counts as an error.
        return link == null || (System.currentTimeMillis() - lastUpdateTime > 24 * 60 * 60 * 1000)
    }
}
