/*
 * Binds a user's comment row in the comment list. The shared CommentItem binding fills the row,
 * and a per-call flag can then hide the agree and disagree counts. CommentLinkViewHolder names the
 * row layout, comment_item.
 */
package app.comment2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.comment.data.CommentData;

/**
 * A user's comment in the comment list. On a content in hidden vote mode the agree and disagree
 * counts are not shown.
 */
public class CommentLinkItem extends CommentItem {

    public CommentLinkItem(@NonNull final Fragment fragment,
                           final CommentData data,
                           int thumbState,
                           @Nullable final String contentId,
                           @Nullable final String articleId) {
        super(fragment, data, thumbState, contentId, articleId);
    }

    /**
     * Runs the inherited two-argument binding first and hides the two count views only afterwards,
     * so the hiding sits on top of what that binding set. When hiddenVoteMode is false, the counts
     * are left as that binding leaves them.
     */
    public void bindViewHolder(@NonNull final CommentLinkViewHolder holder, int position, boolean hiddenVoteMode) {
        bindViewHolder(holder, position);
        if (hiddenVoteMode) {
            holder.likeCountText.setVisibility(View.GONE);
            holder.dislikeCountText.setVisibility(View.GONE);
        }
    }

    public static class CommentLinkViewHolder extends CommentItemViewHolder {
        public CommentLinkViewHolder(@NonNull final View itemView) {
            super(itemView);
        }

        public static int layoutId() {
            return R.layout.comment_item;
        }
    }
}
