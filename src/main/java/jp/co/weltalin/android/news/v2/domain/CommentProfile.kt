package jp.co.weltalin.android.news.v2.domain

/**
 * A user's comment profile (icon, name, introduction, number of posts).
 *
 * @param isCommentator the user is an official commentator
 * @param hasAlert the profile has a notice for the user
 */
data class CommentProfile(
    val userId: String,
    val iconUrl: String,
    val name: String,
    val description: String,
    val postedCount: Int,
    val isCommentator: Boolean,
    val hasAlert: Boolean,
)
