package jp.co.weltalin.android.news.v2.repository

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import jp.co.weltalin.android.news.v2.domain.ArticleHistoryEntry

/** One article the user marked as disliked (table DislikeArticleDto), with when it was marked. */
@Entity
data class DislikeArticleDto(
    @PrimaryKey val contentId: String,
    val accessTime: Long
) {
    @Ignore
    constructor(article: ArticleHistoryEntry) : this(article.contentId, article.accessTime)

    fun toDislikeArticle(): ArticleHistoryEntry = ArticleHistoryEntry(contentId, accessTime)
}
