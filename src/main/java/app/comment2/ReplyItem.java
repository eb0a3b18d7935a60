/*
 * Wraps the parent comment shown above its replies as a CommentItem with no behaviour of its own.
 * Like the replies, it is built without an article id.
 */
package app.comment2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.weltalin.android.news.libs.comment.data.CommentData;

/**
 * The parent comment at the top of the reply list.
 */
public class ReplyItem extends CommentItem {

    public ReplyItem(@NonNull final Fragment fragment,
                     final CommentData data,
                     int thumbState,
                     @Nullable final String contentId) {
        super(fragment, data, thumbState, contentId);
    }
}
