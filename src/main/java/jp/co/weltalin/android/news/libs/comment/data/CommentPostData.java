/*
 * Mutable holder for a comment being posted: its text, the content it belongs to, and a comment
 * id. Values are set and read through plain accessors, with no JSON mapping or checks.
 */
package jp.co.weltalin.android.news.libs.comment.data;

/**
 * コメント投稿データ
 */
public class CommentPostData {
    private String _mCommentId;
    private String _mText;
    private String _mContentId;

    public String getCommentId() {
        return _mCommentId;
    }

    public String getContentId() {
        return _mContentId;
    }

    public String getText() {
        return _mText;
    }

    public void setCommentId(String commentId) {
        _mCommentId = commentId;
    }

    public void setContentId(String contentId) {
        _mContentId = contentId;
    }

    public void setText(String text) {
        _mText = text;
    }
}
