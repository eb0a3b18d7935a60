/*
 * Keeps the text item and trend-word group of a disaster news detail and rebuilds the flat list
 * handed to callers. updateFromData replaces the text and swaps the keywords only when new words
 * arrive. expand sets a visibility flag that nothing clears, and buildItems appends the keywords
 * only while that flag is on.
 */
package jp.co.weltalin.android.news.v2.app.disaster

import jp.co.weltalin.android.news.v2.app.disaster.DisasterDetailItem.DisasterDetailTextItem
import jp.co.weltalin.android.news.v2.domain.ArticleResult
import news.ui.TrendWordGroup

/**
 * 防災ニュース詳細におけるキーワード詳細クラス
 */
class DisasterDetailTrendWords(
    private var isShowAdditionalView: Boolean = false,
    private var text: List<DisasterDetailTextItem> = emptyList(),
    private var keyword: List<TrendWordGroup> = emptyList(),
) {

    private fun buildItems(): List<Any> {
        // Until expand runs, the keywords stay hidden, so the list holds just the text item.
        val visibleKeywords: List<Any> = if (isShowAdditionalView) keyword else emptyList()
        return text + visibleKeywords
    }

    /**
     * キーワードを展開する
     * @return 展開したキーワードのアイテムリスト
     */
    fun expand(): List<Any> {
        isShowAdditionalView = true
        return buildItems()
    }

    /**
     * データを更新して最新のリストを返す
     * キーワードが空の場合は以前のキーワードを保持する
     * @param data 最新のArticleResultデータ
     * @return アイテムリスト
     */
    fun updateFromData(data: ArticleResult): List<Any> {
        text = listOf(DisasterDetailTextItem(data.text))
        val trendWords = data.trendWords()
            .map { TrendWordGroup.TrendWord(it) }
        if (trendWords.isNotEmpty()) {
            keyword = listOf(TrendWordGroup(trendWords))
        }
        return buildItems()
    }

    /**
     * This is true only until the first updateFromData, because that call always puts one text
     * item in the list.
     */
    fun isEmpty(): Boolean {
        return buildItems().isEmpty()
    }
}
