/*
 * Wraps the user's own comment as a CommentItem, passing the content and article ids through
 * unchanged. It adds nothing itself and is the base that CommentFooterItem extends to use the
 * footer layout.
 */
package app.comment2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.weltalin.android.news.libs.comment.data.CommentData;

/**
 * The logged-in user's own comment, listed above the others' comments.
 */
public class SelfCommentItem extends CommentItem {

    public SelfCommentItem(@NonNull final Fragment fragment,
                           final CommentData data,
                           int thumbState,
                           @Nullable final String contentId,
                           @Nullable final String articleId) {
        super(fragment, data, thumbState, contentId, articleId);
    }
}
