/*
 * Binds a section header row and sizes only its bottom padding, leaving the top as the layout sets
 * it. Both padding sizes are read from resources once in the constructor.
 */
package app.followup.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.weltalin.android.news.R;
import app.recycler.PagedRecyclerItem;

public class FollowUpHeaderItem implements PagedRecyclerItem<FollowUpHeaderItem.HeaderViewHolder, String> {

    private final String text;
    /**
     * bottomSpacing is margin_2 and topSpacing is margin_30. Despite its name, topSpacing is only
     * ever applied as bottom padding.
     */
    private final int bottomSpacing;
    private final int topSpacing;

    public FollowUpHeaderItem(Context context, String text) {
        this.text = text;
        Resources resources = context.getResources();
        topSpacing = resources.getDimensionPixelSize(R.dimen.margin_30);
        bottomSpacing = resources.getDimensionPixelSize(R.dimen.margin_2);
    }

    @Override
    public void bindRange(HeaderViewHolder holder, int previousItemType, int nextItemType) {
        int bottom;
        // Another header or a previous-date row directly below gets the tight margin_2 gap.
        // Anything else, including no next row at all (a non-positive type), gets margin_30.
        // Example: a header followed by an article row ends with margin_30 of bottom padding.
        switch (nextItemType) {
            case R.layout.view_followup_header_item:
            case R.layout.view_followup_previous_item:
                bottom = bottomSpacing;
                break;
            default:
                bottom = topSpacing;
                break;
        }
        holder.itemView.setPadding(
            holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(),
            holder.itemView.getPaddingRight(), bottom);
    }

    @Override
    public void bindViewHolder(HeaderViewHolder holder, int position) {
        holder.textView.setText(text);
    }

    @Override
    public String getData() {
        return text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_followup_header_item;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public HeaderViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.followup_header_text);
        }
    }
}
