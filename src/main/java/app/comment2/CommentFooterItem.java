package app.comment2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.comment.data.CommentData;

/**
 * The user's own comment shown at the top of the list (the one just posted, or the latest one),
 * in the footer layout.
 */
public class CommentFooterItem extends SelfCommentItem {

    public CommentFooterItem(@NonNull final Fragment fragment,
                             final CommentData data,
                             int thumbState,
                             @Nullable final String contentId,
                             @Nullable final String articleId) {
        super(fragment, data, thumbState, contentId, articleId);
    }

    @Override
    public int getLayoutId() {
        return CommentFooterViewHolder.layoutId();
    }

    public static class CommentFooterViewHolder extends CommentItemViewHolder {
        public CommentFooterViewHolder(@NonNull final View itemView) {
            super(itemView);
        }

        /** The comment row's views (comment_footer is the article footer's own layout, CommentFooterBinding's). */
        public static int layoutId() {
            return R.layout.comment_thumb_item;
        }
    }
}
