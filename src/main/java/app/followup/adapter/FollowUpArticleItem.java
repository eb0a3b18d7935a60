/*
 * Binds a follow-up article row with title, date, optional thumbnail and attention icon, and sets
 * its vertical padding from the row types around it. Spacing sizes and the two date colours are
 * resolved from resources once in the constructor, so binding does no resource lookups. bindRange
 * compares neighbour item types against layout IDs, which is why getLayoutId also serves as the
 * type other items see.
 */
package app.followup.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import news.display.ColorUtilsKt;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsImageView;
import jp.co.weltalin.android.news.app.view.NewsTextView;
import jp.co.weltalin.android.news.libs.base.data.ImageData;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailArticleData;
import app.recycler.PagedRecyclerItem;

public class FollowUpArticleItem implements PagedRecyclerItem<FollowUpArticleItem.ArticleViewHolder, FollowUpDetailArticleData> {

    /**
     * Pixel sizes for margin_2, margin_40 and margin_15. bindRange uses them as end-of-list,
     * between-articles and other-neighbour padding.
     */
    final int firstSpacing;
    final int gapSpacing;
    final int regularSpacing;
    /**
     * Date colours: recentColor marks the most recent article, normalColor every other one.
     */
    final int recentColor;
    final int normalColor;
    private FollowUpDetailArticleData article;
    final View.OnClickListener clickListener;

    public FollowUpArticleItem(
        Context context, FollowUpDetailArticleData article, View.OnClickListener clickListener) {
        this.article = article;
        this.clickListener = clickListener;

        Resources resources = context.getResources();
        firstSpacing = resources.getDimensionPixelSize(R.dimen.margin_2);
        gapSpacing = resources.getDimensionPixelSize(R.dimen.margin_40);
        regularSpacing = resources.getDimensionPixelSize(R.dimen.margin_15);

        recentColor = ContextCompat.getColor(context, R.color.followup_day_color);
        normalColor = ContextCompat.getColor(context, R.color.my_list_day);
    }

    @Override
    public void bindRange(ArticleViewHolder holder, int previousItemType, int nextItemType) {
        // A non-positive item type means there is no neighbouring item on that side.
        int bottom = firstSpacing;
        int top;
        // Top padding is margin_40 after a standard or read article, margin_15 after a wide
        // article or any other row, and margin_2 when there is no row above.
        if (previousItemType > 0) {
            switch (previousItemType) {
                case R.layout.view_followup_article_item:
                case R.layout.view_followup_read_article_item:
                    top = gapSpacing;
                    break;
                case R.layout.view_followup_detail_wide_article_item:
                    top = regularSpacing;
                    break;
                default:
                    top = regularSpacing;
                    break;
            }
        } else {
            top = firstSpacing;
        }
        // Bottom padding follows the same rule without a wide-article case. Example: previous row
        // wide and next row a read article gives top = regularSpacing and bottom = gapSpacing.
        // With no next row, bottom stays firstSpacing.
        if (nextItemType > 0) {
            switch (nextItemType) {
                case R.layout.view_followup_article_item:
                case R.layout.view_followup_read_article_item:
                    bottom = gapSpacing;
                    break;
                default:
                    bottom = regularSpacing;
                    break;
            }
        }
        holder.itemView.setPadding(
            holder.itemView.getPaddingLeft(), top,
            holder.itemView.getPaddingRight(), bottom);
    }

    @Override
    public void bindViewHolder(ArticleViewHolder holder, int position) {
        holder.title.setText(article.getTitle());
        holder.date.setText(article.getDisplayDate());
        holder.date.setTextColor(article.isMostRecent() ? recentColor : normalColor);
        holder.title.setTextColor(ColorUtilsKt.listTitleColor(article.isRead()));

        // Visibility only hides the image view; the image is still loaded or cleared below,
        // whichever way isDisplay() goes.
        holder.image.setVisibility(article.isDisplay() ? View.VISIBLE : View.GONE);
        final ImageData image = article.getImage();
        // Clearing on a missing image or empty URL stops a reused holder from showing the previous
        // row's picture.
        if (image == null || TextUtils.isEmpty(image.getUrl())) {
            holder.image.clearImage();
        } else {
            holder.image.loadImage(image);
        }

        // isAttention() returns an int here, and only the value 1 shows the icon.
        holder.attentionIcon.setVisibility(article.isAttention() == 1 ? View.VISIBLE : View.GONE);
        // Reassigned on every bind because holders are reused across rows.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public FollowUpDetailArticleData getData() {
        return article;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_followup_article_item;
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {

        private final NewsImageView image;
        private final TextView date;
        private final View attentionIcon;
        private final NewsTextView title;

        public ArticleViewHolder(View v) {
            super(v);
            image = (NewsImageView) v.findViewById(R.id.followup_article_image);
            title = v.findViewById(R.id.followup_article_title);
            attentionIcon = v.findViewById(R.id.followup_article_attention);
            date = v.findViewById(R.id.followup_article_date);
        }

    }


}
