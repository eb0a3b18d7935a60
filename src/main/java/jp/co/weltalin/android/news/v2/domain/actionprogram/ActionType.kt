/*
 * Lists the action kinds as singleton subtypes, each carrying a string id, and maps an id string
 * back to its type, with Unknown as the fallback.
 */
package jp.co.weltalin.android.news.v2.domain.actionprogram

sealed class ActionType(val id: String) {

    object ReadArticle : ActionType("readArticle")

    object ThumbsUpComment : ActionType("thumbsUpComment")

    object PostComment : ActionType("postComment")

    object ArticleReaction : ActionType("articleReaction")

    object Unknown : ActionType("")

    companion object {

        /**
         * [name] と一致する ID の [ActionType] を返します. 一致しない場合は [Unknown].
         */
        fun from(name: String): ActionType =
            when (name) {
                // Matching is exact and case-sensitive: from("postComment") gives PostComment,
                // while from("PostComment") falls through to Unknown.
                ReadArticle.id -> ReadArticle
                ThumbsUpComment.id -> ThumbsUpComment
                PostComment.id -> PostComment
                ArticleReaction.id -> ArticleReaction
                else -> Unknown
            }
    }
}
