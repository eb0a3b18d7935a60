package jp.co.weltalin.android.news.v2.domain.comment

import jp.co.weltalin.android.news.libs.comment.data.CommentPostData

/**
 * Both calls suspend, so they must be called from a coroutine. Each returns the created Comment.
 */
interface CommentPostRepository {

    /**
     * コメントを投稿する
     *
     * @param requestData 投稿データ
     * @return 投稿されたコメントデータ
     */
    suspend fun post(requestData: CommentPostData): Comment

    /**
     * コメントに返信する
     *
     * @param requestData 投稿データ
     * @return 投稿されたコメントデータ
     */
    suspend fun reply(requestData: CommentPostData): Comment
}
