package jp.co.weltalin.android.news.v2.repository.comment

/**
 * Body of the comment profile API (v2/commentProfile); every field may be missing.
 */
data class CommentProfileResponse(
    val userId: String?,
    val iconUrl: String?,
    val name: String?,
    val description: String?,
    val postedCount: Int?,
    val isCommentator: Boolean?,
    val hasAlert: Boolean?,
)
