package jp.co.weltalin.android.news.v2.app.mypage.myprofile

import androidx.lifecycle.ViewModel
import api.ApiCallback
import appcontext.getAppContext
import jp.co.weltalin.android.news.libs.comment.data.CommentDeleteResultData
import jp.co.weltalin.android.news.libs.comment.model.CommentClient
import jp.co.weltalin.android.news.libs.comment.model.CommentUserBlockClient

/** The my-comments page's requests on one comment: blocking its writer and deleting it. */
class MyProfileViewModel : ViewModel() {

    /** [onBlocked] gets the blocked user's id, [onError] the error code (-16: the block limit is reached). */
    fun blockUser(userId: String, onBlocked: (String) -> Unit, onError: (Int) -> Unit) {
        CommentUserBlockClient.Builder(getAppContext())
            .setCallback(object : ApiCallback<CommentUserBlockClient.BlockUser> {
                override fun onSuccess(result: CommentUserBlockClient.BlockUser) = onBlocked(result.userId)
                override fun onError(code: Int) = onError.invoke(code)
            })
            .build()
            .block(userId)
    }

    /** [onDeleted] gets the deleted comment's id. */
    fun deleteComment(comment: MyProfileComment.CommentInfo, onDeleted: (String) -> Unit, onError: () -> Unit) {
        val client = CommentClient.Builder(getAppContext())
            .setCallback(object : ApiCallback<CommentDeleteResultData> {
                override fun onSuccess(result: CommentDeleteResultData) = onDeleted(comment.commentId)
                override fun onError(code: Int) = onError()
            })
            .build()
        client.setPostData(comment.contentId, comment.commentId)
        client.delete()
    }
}
