/*
 * Binds an already-read article row that shows only title and date and cannot be tapped. Its
 * padding drops to zero between consecutive read rows, while the two ends of such a run keep
 * margin_2.
 */
package app.followup.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import news.display.ColorUtilsKt;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailArticleData;
import app.recycler.PagedRecyclerItem;

public class FollowUpReadArticleItem implements PagedRecyclerItem<FollowUpReadArticleItem.ReadArticleViewHolder, FollowUpDetailArticleData> {

    private final FollowUpDetailArticleData article;
    private final int spacing;

    public FollowUpReadArticleItem(Context context, FollowUpDetailArticleData article) {
        this.article = article;
        spacing = context.getResources().getDimensionPixelSize(R.dimen.margin_2);
    }

    @Override
    public void bindRange(ReadArticleViewHolder holder, int previousItemType, int nextItemType) {
        // A non-positive or any other type counts as not read. Example with three read rows in a
        // row: the first gets top margin_2 and bottom 0, the middle gets 0 and 0, and the last
        // gets 0 and margin_2.
        boolean prevIsRead = previousItemType == R.layout.view_followup_read_article_item;
        boolean nextIsRead = nextItemType == R.layout.view_followup_read_article_item;
        holder.itemView.setPadding(
            holder.itemView.getPaddingLeft(),
            prevIsRead ? 0 : spacing,
            holder.itemView.getPaddingRight(),
            nextIsRead ? 0 : spacing);
    }

    @Override
    public void bindViewHolder(ReadArticleViewHolder holder, int position) {
        holder.title.setText(article.getTitle());
        holder.date.setText(article.getDisplayDate());
        holder.title.setTextColor(ColorUtilsKt.listTitleColor(article.isRead()));

        // The order matters: setOnClickListener makes a view clickable even when given null, so
        // setClickable(false) must come after it to leave the row untappable.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
    }

    @Override
    public FollowUpDetailArticleData getData() {
        return article;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_followup_read_article_item;
    }

    public static class ReadArticleViewHolder extends RecyclerView.ViewHolder {

        private final TextView date;
        private final NewsTextView title;

        public ReadArticleViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.followup_article_title);
            date = v.findViewById(R.id.followup_article_date);
        }

    }
}
