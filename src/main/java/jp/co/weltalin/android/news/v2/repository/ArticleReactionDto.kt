package jp.co.weltalin.android.news.v2.repository

import androidx.room.Entity
import androidx.room.PrimaryKey
import jp.co.weltalin.android.news.v2.domain.ArticleReaction

/** One stored reaction to an article (table ArticleReactionDto): the reaction type and when it was given. */
@Entity
data class ArticleReactionDto(
    @PrimaryKey val contentId: String,
    val accessTime: Long,
    val reactionType: Int
) {
    constructor(reaction: ArticleReaction) : this(reaction.contentId, reaction.accessTime, reaction.reactionType)

    fun toSaveArticleReaction(): ArticleReaction = ArticleReaction(contentId, accessTime, reactionType)
}
