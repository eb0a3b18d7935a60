/*
 * Binds a wide article row with title, date, description, a wide image and an attention icon,
 * passing taps to the listener given at construction. Unlike FollowUpArticleItem, it never hides
 * its image view and sets no neighbour-based padding. FollowUpArticleItem reads this row's layout
 * ID to choose margin_15 next to it. Date colours are resolved from resources once in the
 * constructor.
 */
package app.followup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import news.display.ColorUtilsKt;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.libs.base.data.ImageData;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailArticleData;
import app.recycler.PagedRecyclerItem;

public class FollowUpWideArticleItem implements PagedRecyclerItem<FollowUpWideArticleItem.WideArticleViewHolder, FollowUpDetailArticleData> {

    private final FollowUpDetailArticleData article;
    /**
     * recentColor marks the most recent article's date, normalColor all others.
     */
    private final int recentColor;
    private final int normalColor;
    private final View.OnClickListener clickListener;

    public FollowUpWideArticleItem(Context context, FollowUpDetailArticleData article, View.OnClickListener clickListener) {
        this.article = article;
        this.clickListener = clickListener;
        recentColor = ContextCompat.getColor(context, R.color.followup_day_color);
        normalColor = ContextCompat.getColor(context, R.color.my_list_day);
    }

    @Override
    public void bindRange(WideArticleViewHolder holder, int previousItemType, int nextItemType) {

    }

    @Override
    public void bindViewHolder(WideArticleViewHolder holder, int position) {
        // Set on every bind since the holder may have been bound to another row before.
        holder.itemView.setOnClickListener(clickListener);

        holder.title.setText(article.getTitle());
        holder.date.setText(article.getDisplayDate());
        holder.description.setText(article.getDescription());

        holder.date.setTextColor(article.isMostRecent() ? recentColor : normalColor);
        holder.title.setTextColor(ColorUtilsKt.listTitleColor(article.isRead()));

        // Uses getWideImage, not getImage. A null image or empty URL clears the view so a reused
        // holder drops the earlier picture.
        final ImageData wideImage = article.getWideImage();
        if (wideImage == null || TextUtils.isEmpty(wideImage.getUrl())) {
            holder.image.clearImage();
        } else {
            holder.image.loadImage(wideImage);
        }
        // Only an isAttention() value of 1 shows the icon; 0 or any other value hides it.
        holder.attentionIcon.setVisibility(article.isAttention() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public FollowUpDetailArticleData getData() {
        return article;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_followup_detail_wide_article_item;
    }

    public static class WideArticleViewHolder extends RecyclerView.ViewHolder {

        private final View attentionIcon;
        private final NewsImageView image;
        private final TextView date;
        private final TextView title;
        private final TextView description;

        public WideArticleViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.followup_wide_article_image);
            title = v.findViewById(R.id.followup_article_title);
            attentionIcon = v.findViewById(R.id.followup_article_attention);
            date = v.findViewById(R.id.followup_article_date);
            description = v.findViewById(R.id.followup_wide_article_text);
        }

    }
}
