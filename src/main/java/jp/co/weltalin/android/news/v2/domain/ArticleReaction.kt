package jp.co.weltalin.android.news.v2.domain

/** A reaction given to an article on this device: the article's content id, when, and the [ReactionType] value. */
data class ArticleReaction(
    val contentId: String,
    val accessTime: Long,
    val reactionType: Int
)
