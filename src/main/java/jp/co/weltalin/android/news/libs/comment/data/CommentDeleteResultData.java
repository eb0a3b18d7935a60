package jp.co.weltalin.android.news.libs.comment.data;

/**
 * Result of a comment delete: the id of the deleted comment.
 */
public class CommentDeleteResultData {
    private final String commentId;

    public CommentDeleteResultData(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}
