/*
 * Holds an article's counts for three reaction kinds together with the last reaction chosen, and
 * returns updated immutable copies when a reaction is added or undone. copyWith is the only update
 * path. getVoteReactionType reads a stored type for a content id through
 * ArticleReactionsServiceImpl and maps it with ReactionType.from.
 */
package jp.co.weltalin.android.news.v2.domain

data class ArticleReactions(
    val clearCount: Int,
    val newPointOfViewCount: Int,
    val informativeCount: Int,
    val lastReactionType: ReactionType
) {
    /**
     * Adding increments the matching count and records that type as last. Undoing decrements it
     * and resets last to NONE, so clearCount 3 with CLEAR and isUndo true gives 2 and NONE. The
     * other two counts are carried over unchanged.
     */
    fun copyWith(reactionType: ReactionType, isUndo: Boolean): ArticleReactions {
        when {
            reactionType == ReactionType.INFORMATIVE && !isUndo -> {
                return copy(
                    informativeCount = informativeCount + 1,
                    lastReactionType = ReactionType.INFORMATIVE
                )
            }
            reactionType == ReactionType.INFORMATIVE && isUndo -> {
                return copy(
                    informativeCount = informativeCount - 1,
                    lastReactionType = ReactionType.NONE
                )
            }
            reactionType == ReactionType.CLEAR && !isUndo -> {
                return copy(
                    clearCount = clearCount + 1,
                    lastReactionType = ReactionType.CLEAR
                )
            }
            reactionType == ReactionType.CLEAR && isUndo -> {
                return copy(
                    clearCount = clearCount - 1,
                    lastReactionType = ReactionType.NONE
                )
            }
            reactionType == ReactionType.NEW_POINT_OF_VIEW && !isUndo -> {
                return copy(
                    newPointOfViewCount = newPointOfViewCount + 1,
                    lastReactionType = ReactionType.NEW_POINT_OF_VIEW
                )
            }
            reactionType == ReactionType.NEW_POINT_OF_VIEW && isUndo -> {
                return copy(
                    newPointOfViewCount = newPointOfViewCount - 1,
                    lastReactionType = ReactionType.NONE
                )
            }
        }
        // Any reaction type outside the three handled ones, such as NONE, returns this same object
        // with nothing changed.
        return this
    }

    /**
     * リアクションを取得
     */
    fun getVoteReactionType(contentId: String): ReactionType =
        ReactionType.from(ArticleReactionsServiceImpl().getType(contentId))
}
