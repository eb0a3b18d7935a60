package jp.co.weltalin.android.news.v2.domain

/**
 * A reaction to an article. [id] is the value kept in the device's reaction table
 * (ArticleReactionDto.reactionType, 0 for none); the vote API names the type by [voteType].
 */
enum class ReactionType(val id: Int, private val type: String) {
    NONE(0, ""),
    INFORMATIVE(1, "informative"),
    CLEAR(2, "clear"),
    NEW_POINT_OF_VIEW(3, "newPointOfView");

    companion object {
        /** The value the vote API takes as its type parameter. */
        fun voteType(reactionType: ReactionType): String = reactionType.type

        /** The type stored under [id]; an unknown value is [NONE]. */
        fun from(id: Int): ReactionType = values().firstOrNull { it.id == id } ?: NONE
    }
}
