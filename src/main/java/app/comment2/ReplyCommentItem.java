/*
 * Wraps one reply in the reply list as a CommentItem with no behaviour of its own. Unlike the
 * comment list rows, it passes no article id to the parent constructor.
 */
package app.comment2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.weltalin.android.news.libs.comment.data.CommentData;

/**
 * A reply under the parent comment in the reply list.
 */
public class ReplyCommentItem extends CommentItem {

    public ReplyCommentItem(@NonNull final Fragment fragment,
                            final CommentData data,
                            int thumbState,
                            @Nullable final String contentId) {
        super(fragment, data, thumbState, contentId);
    }
}
