/*
 * Turns ranking articles into numbered list rows, picking a row kind per article from display
 * settings and read state, and keeps the last result for getItems.
 */
package app.ranking

import app.notification.DefaultVisibilitySetting
import app.notification.showOnlyText
import jp.co.weltalin.android.news.v2.domain.RankingArticle
import jp.co.weltalin.android.news.v2.domain.ReadHistory

class RankingArticleMapper(
    private var items: List<RankingItem> = emptyList(),
    private val readArticleService: ReadHistory = ReadHistory()
) {

    fun toItems(
            list: List<RankingArticle>,
            isOnlyText: Boolean = showOnlyText(),
            showComment: Boolean = DefaultVisibilitySetting().isVisible()
    ): List<RankingItem> {
        // Rank is index + 1, so the first article is rank 1; text-only mode takes priority, so
        // articles with comments still get text rows there.
        list.mapIndexed { index, item ->
            val read = readArticleService.isRead(item.readId)
            if(isOnlyText){
                return@mapIndexed RankingOnlyTextItem(index + 1, item, read)
            }

            if (item.hasComment && showComment) {
                RankingCommentItem(index + 1, item, read)
            } else {
                RankingArticleItem(index + 1, item, read)
            }
        }.let {
            // Replaces the kept list, so getItems returns an empty list until toItems has run
            // once.
            items = it
        }
        return items
    }

    fun getItems(): List<RankingItem> = items
}
