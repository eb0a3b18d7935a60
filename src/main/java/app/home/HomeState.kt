/*
 * Keeps the home list's sections (spot, live, articles, loading, error) and rebuilds one flat
 * display list from them. Each mutator replaces or extends one section and then returns
 * combineItems(), so callers get the whole list after every change. setLoading clears the error,
 * and showError clears loading, so after either call the two never show together.
 */
package app.home

import jp.co.weltalin.android.news.v2.app.view.EmptySingletonFirst
import jp.co.weltalin.android.news.v2.domain.ArticleEntry
import jp.co.weltalin.android.news.v2.domain.Error
import jp.co.weltalin.android.news.v2.domain.LiveItem
import jp.co.weltalin.android.news.v2.domain.SpotItem
import jp.co.weltalin.android.news.v2.domain.Type
import app.notification.showOnlyText

/**
 * 現在の状態を保持するデータ
 */
class HomeState(
        private var live: List<LiveItem> = listOf(),
        private var articleList: MutableList<HomeItem> = mutableListOf(),
        private var spot: List<SpotItem> = listOf(),
        private var loading: List<LoadingItem> = listOf(),
        private var error: List<ErrorItem> = listOf()
) {

    /**
     * 記事一覧の生成
     * @param list ：　表示する記事一覧
     * @param isOnlyText ：　テキストのみかどうか
     */
    fun toHomeItems(list: List<ArticleEntry>, isOnlyText: Boolean = showOnlyText()): List<HomeItem> =
            list.map { item: ArticleEntry ->
                if (isOnlyText) {
                    // In text-only mode every entry becomes ArticleNoImageItem whatever its type,
                    // so UNKNOWN entries also show as text items.
                    ArticleNoImageItem(item)
                } else {
                    // Each entry yields exactly one item, with UNKNOWN mapped to the shared
                    // UnknownItem, so the output is as long as the input.
                    when (item.type) {
                        Type.UNKNOWN -> UnknownItem
                        Type.ARTICLE -> ArticleItem(item)
                        Type.ARTICLE_WIDE -> ArticleWideItem(item)
                    }
                }
            }

    fun appendArticles(list: List<HomeItem>): List<Any> {
        // New articles go after the existing ones in their given order, and duplicates are not
        // filtered.
        articleList = (articleList + list).toMutableList()
        return combineItems()
    }
    /**
     * 表示アイテムの全取得
     */
    fun combineItems(): List<Any> {
        // The order is fixed. For example, 2 spots, 3 live items, 5 articles and loading on give 2
        // + 3 + 1 header + 5 + 1 = 12 elements.
        return spot + live + buildLiveHeader() + articleList + loading + error
    }

    /**
     * エラーがあるかどうか
     */
    fun hasError(): Boolean = error.isNotEmpty()

    /**
     * アイテムのリセット
     */
    fun reset(): List<Any> {
        live = listOf()
        articleList = mutableListOf()
        spot = listOf()
        loading = listOf()
        error = listOf()
        return combineItems()
    }

    /**
     * ローディング状態の設定
     */
    fun setLoading(state: Boolean): List<Any> {
        // Any error is dropped even when state is false.
        error = listOf()
        loading = if (state) {
            listOf(LoadingItem)
        } else {
            listOf()
        }
        return combineItems()
    }

    /**
     * LIVEアイテムの準備
     */
    private fun buildLiveHeader(): List<EmptySingletonFirst> = if (live.isNotEmpty()) {
        listOf(EmptySingletonFirst)
    } else {
        listOf()
    }

    fun setLive(live: List<LiveItem>): List<Any> {
        this.live = live
        return combineItems()
    }

    fun setSpot(spot: List<SpotItem>): List<Any> {
        this.spot = spot
        return combineItems()
    }
    fun clearError(): List<Any> {
        error = emptyList()

        return combineItems()
    }

    fun showError(error: Error): List<Any> {
        // The returned list is ignored. The call only clears loading, and it clears the old error,
        // which the next line replaces.
        setLoading(false)
        this.error = listOf(ErrorItem(error))
        return combineItems()
    }
}
