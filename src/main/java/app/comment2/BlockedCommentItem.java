package app.comment2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.RecyclerItem;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.comment.data.CommentData;

/**
 * A comment that is not shown: one of a user the reader blocked (with a link to unblock), or one
 * the server marked as not visible.
 */
public class BlockedCommentItem implements RecyclerItem<BlockedCommentItem.BlockedCommentViewHolder, CommentData> {
    private final Context context;
    private final CommentData data;
    private final boolean blockedByUser;
    private final boolean replyListItem;
    private Listener listener;

    /**
     * @param blockedByUser the reader blocked the comment's author, so the row offers unblocking
     * @param replyListItem the comment is a parent comment (restored as such when unblocked)
     */
    public BlockedCommentItem(final Context context, final CommentData data, boolean blockedByUser, boolean replyListItem) {
        this.context = context;
        this.data = data;
        this.blockedByUser = blockedByUser;
        this.replyListItem = replyListItem;
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    public Boolean isReplyListItem() {
        return replyListItem;
    }

    @Override
    public int getLayoutId() {
        return BlockedCommentViewHolder.layoutId();
    }

    @Override
    public void bindViewHolder(@NonNull final BlockedCommentViewHolder holder, int position) {
        holder.messageText.setText(blockedByUser ? R.string.comment_blocked_text : R.string.comment_hidden_text);
        if (blockedByUser) {
            holder.unblockText.setVisibility(View.VISIBLE);
            holder.unblockText.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUnblockUser(data.getUserId());
                }
            });
        } else {
            holder.unblockText.setVisibility(View.GONE);
            holder.unblockText.setOnClickListener(null);
        }
    }

    @Override
    public CommentData getData() {
        return data;
    }

    /** Receives the reader's request to unblock the comment's author. */
    public interface Listener {
        void onUnblockUser(String userId);
    }

    public static class BlockedCommentViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageText;
        public final TextView unblockText;

        public BlockedCommentViewHolder(@NonNull final View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.comment_blocked_message);
            unblockText = itemView.findViewById(R.id.comment_blocked_unblock);
        }

        public static int layoutId() {
            return R.layout.comment_blocked_item;
        }
    }
}
