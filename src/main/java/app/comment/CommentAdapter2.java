/*
 * Backs the reply list with a plain item list that callers change directly and then notify about
 * themselves, because none of the mutators calls a notify method. getItemViewType maps each item's
 * class to one of four view types, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder delegates to the item's own bindViewHolder and then hides the vote counts when
 * displaySetting is true. The footer helpers find the footer by scanning from the end, and
 * addFooter drops any existing footer before appending a new one.
 */
package app.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.binding.NewsFeedFooterBinding;
import app.comment2.BlockedCommentItem;
import app.comment2.CommentItem;
import app.recycler.RecyclerItem;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsFeedFooter;
import jp.co.weltalin.android.news.v2.domain.Error;

/**
 * Adapter of the reply list: the caller adds and replaces items and calls the notify methods
 * itself. Besides comment items the list can hold one empty item (no replies) and one footer
 * (state 0 loading, 1 error) at its end.
 */
public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view type ids that getItemViewType returns and onCreateViewHolder switches on;
     * any value other than the first three falls through to the comment holder.
     */
    private static final int TYPE_COMMENT = 0;
    private static final int TYPE_BLOCKED = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_FOOTER = 3;

    private final LayoutInflater inflater;
    /**
     * getItems exposes this list as is, so changes made through it bypass the helpers and, like
     * theirs, need the caller's own notify calls.
     */
    private final List<RecyclerItem> items = new ArrayList<>();

    /** True hides the agree and disagree counts of the comments (hidden vote mode). */
    @Nullable
    public Boolean displaySetting;

    public CommentAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<RecyclerItem> getItems() {
        return items;
    }

    public RecyclerItem getItem(int position) {
        return items.get(position);
    }

    public void addItem(RecyclerItem item) {
        items.add(item);
    }

    public void addItems(List<RecyclerItem> list) {
        items.addAll(list);
    }

    public void replaceItem(RecyclerItem item, int position) {
        items.set(position, item);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public void clear() {
        items.clear();
    }

    public void addEmptyItem() {
        items.add(new EmptyItem());
    }

    @Nullable
    public RecyclerItem getEmptyItem() {
        // A linear scan returns the first EmptyItem, or null when none was added.
        for (RecyclerItem item : items) {
            if (item instanceof EmptyItem) {
                return item;
            }
        }
        return null;
    }

    public void addFooter(int state, NewsFeedFooter.FooterListener listener) {
        // Dropping any earlier footer first leaves one footer, appended at the end of the list.
        resetFooter();
        items.add(new FooterItem(state, null, listener));
    }

    /** Drops the footer without notifying. */
    public void resetFooter() {
        int position = footerPosition();
        if (position != -1) {
            items.remove(position);
        }
    }

    /** Removes a loading footer; returns its former position, or -1 when there was none. */
    public int removeLoadingFooter() {
        int position = footerPosition();
        // An error footer (state 1) stays in place so its retry remains shown; only state 0 counts
        // as loading here.
        if (position != -1 && ((FooterItem) items.get(position)).state == 0) {
            items.remove(position);
            return position;
        }
        return -1;
    }

    /** Sets the footer's state; returns its position, or -1 when there is no footer. */
    public int setFooterState(int state, @Nullable Error error) {
        int position = footerPosition();
        if (position != -1) {
            FooterItem footer = (FooterItem) items.get(position);
            // Only the item changes here; the caller must notify the returned position for the
            // footer view to rebind.
            footer.state = state;
            footer.error = error;
        }
        return position;
    }

    private int footerPosition() {
        // The scan runs backward because addFooter puts the footer at the end, so it is usually
        // found on the first step.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof FooterItem) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerItem item = items.get(position);
        // The footer and empty checks come before the blocked check; any other item class is
        // treated as a plain comment.
        if (item instanceof FooterItem) {
            return TYPE_FOOTER;
        }
        if (item instanceof EmptyItem) {
            return TYPE_EMPTY;
        }
        if (item instanceof BlockedCommentItem) {
            return TYPE_BLOCKED;
        }
        return TYPE_COMMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                // The footer layout's binding is inflated only to take its footer view, which
                // becomes the holder's itemView.
                return new FooterViewHolder(NewsFeedFooterBinding.inflate(inflater, parent, false).footer);
            case TYPE_EMPTY:
                return new EmptyViewHolder(inflater.inflate(R.layout.comment_empty_item, parent, false));
            case TYPE_BLOCKED:
                return new BlockedCommentItem.BlockedCommentViewHolder(
                        inflater.inflate(BlockedCommentItem.BlockedCommentViewHolder.layoutId(), parent, false));
            default:
                return new CommentItem.CommentItemViewHolder(
                        inflater.inflate(CommentItem.CommentItemViewHolder.layoutId(), parent, false));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item binds first, so the vote-count hiding below overrides whatever visibility the
        // item set.
        items.get(position).bindViewHolder(holder, position);
        // Boolean.TRUE.equals treats a null displaySetting like false, so the counts stay as the
        // item left them.
        if (holder instanceof CommentItem.CommentItemViewHolder && Boolean.TRUE.equals(displaySetting)) {
            CommentItem.CommentItemViewHolder commentHolder = (CommentItem.CommentItemViewHolder) holder;
            commentHolder.likeCountText.setVisibility(View.GONE);
            commentHolder.dislikeCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The row shown when the parent has no replies. */
    static class EmptyItem implements RecyclerItem<EmptyViewHolder, Void> {
        @Override
        public void bindViewHolder(EmptyViewHolder viewHolder, int position) {
        }

        @Override
        public int getLayoutId() {
            return R.layout.comment_empty_item;
        }

        @Override
        public Void getData() {
            return null;
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** The paging footer: a loading indicator, or an error with retry. */
    static class FooterItem implements RecyclerItem<FooterViewHolder, Error> {
        /**
         * State 0 shows loading and state 1 shows the error; bind checks only for 1, so any other
         * value also shows loading.
         */
        int state;
        @Nullable
        Error error;
        final NewsFeedFooter.FooterListener listener;

        FooterItem(int state, @Nullable Error error, NewsFeedFooter.FooterListener listener) {
            this.state = state;
            this.error = error;
            this.listener = listener;
        }

        @Override
        public void bindViewHolder(FooterViewHolder viewHolder, int position) {
            // The listener is set again on every bind because a footer view can be reused across
            // items.
            viewHolder.footer.setOnFeedFooterListener(listener);
            if (state == 1) {
                viewHolder.footer.showError(error);
            } else {
                viewHolder.footer.showLoading();
            }
        }

        @Override
        public int getLayoutId() {
            return 2131493009;
        }

        @Override
        public Error getData() {
            return error;
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        final NewsFeedFooter footer;

        /**
         * The footer view is itself the itemView, so the holder keeps a typed reference instead of
         * looking it up.
         */
        FooterViewHolder(NewsFeedFooter footer) {
            super(footer);
            this.footer = footer;
        }
    }
}
