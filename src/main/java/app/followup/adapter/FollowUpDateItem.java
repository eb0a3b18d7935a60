/*
 * Binds a date header row whose timestamp is supplied through setDate after construction and
 * formatted by TimeUtil.formatTimeSecondsShort at bind time.
 */
package app.followup.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.tools.TimeUtil;
import app.recycler.PagedRecyclerItem;

public class FollowUpDateItem implements PagedRecyclerItem<FollowUpDateItem.DateViewHolder, Long> {

    /**
     * Null until setDate is called; getData returns it as is.
     */
    private Long date;

    @Override
    public void bindRange(DateViewHolder holder, int previousItemType, int nextItemType) {

    }

    @Override
    public void bindViewHolder(DateViewHolder holder, int position) {
        holder.textView.setText(TimeUtil.formatTimeSecondsShort(date));
    }

    @Override
    public Long getData() {
        return date;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_date_header_item;
    }

    /**
     * A later setDate shows up only when the row is bound again.
     */
    public void setDate(Long date) {
        this.date = date;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public DateViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.date_header_text);
        }
    }
}
