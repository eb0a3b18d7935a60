/*
 * Binds one article header row. The item keeps a single CommentArticleData, and on each bind it
 * writes the title, media name and creation time into the three text views that the nested
 * ViewHolder looked up in comment_article_item.
 */
package app.comment2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.RecyclerItem;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.comment.data.CommentArticleData;
import jp.co.weltalin.android.news.libs.tools.TimeUtil;

public class CommentArticleItem implements RecyclerItem<CommentArticleItem.CommentArticleViewHolder, CommentArticleData> {
    private final CommentArticleData articleData;

    public CommentArticleItem(final Context context, final CommentArticleData articleData) {
        this.articleData = articleData;
    }

    private String formatTime(int timeUnix) {
        // The int is the data's unix time in seconds and is shown as month/day and hour:minute,
        // for example 3/7 9:05.
        return TimeUtil.formatTimeSeconds(timeUnix, "M/d H:mm");
    }

    @Override
    public int getLayoutId() {
        // This delegates to the holder, so the inflated layout and the ids the holder looks up are
        // defined in one place.
        return CommentArticleViewHolder.layoutId();
    }

    @Override
    public void bindViewHolder(@NonNull final CommentArticleViewHolder holder, int position) {
        holder.titleText.setText(articleData.getTitle());
        holder.mediaNameText.setText(articleData.getMediaName());
        holder.timeText.setText(formatTime(articleData.getCreateUnixtime()));
    }

    @Override
    public CommentArticleData getData() {
        return articleData;
    }

    /**
     * RecyclerView の記事情報を表示するための ViewHolder.
     */
    public static class CommentArticleViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView mediaNameText;
        public final TextView timeText;

        public CommentArticleViewHolder(@NonNull final View itemView) {
            super(itemView);

            // These ids must exist in the layout that layoutId() returns; otherwise findViewById
            // leaves the field null.
            titleText = itemView.findViewById(R.id.article_title_text);
            mediaNameText = itemView.findViewById(R.id.article_media_name);
            timeText = itemView.findViewById(R.id.article_time_text);
        }

        public static int layoutId() {
            return R.layout.comment_article_item;
        }
    }
}
