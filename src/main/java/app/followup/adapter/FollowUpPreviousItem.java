/*
 * Binds a row showing the display date of a FollowUpDetailPreviousData entry, with no
 * neighbour-based padding. FollowUpHeaderItem checks this row's layout ID to shrink the gap above
 * it.
 */
package app.followup.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.followup.data.FollowUpDetailPreviousData;
import app.recycler.PagedRecyclerItem;

public class FollowUpPreviousItem implements PagedRecyclerItem<FollowUpPreviousItem.PreviousViewHolder, FollowUpDetailPreviousData> {

    private final FollowUpDetailPreviousData previous;

    public FollowUpPreviousItem(FollowUpDetailPreviousData previous) {
        this.previous = previous;
    }

    @Override
    public void bindRange(PreviousViewHolder holder, int previousItemType, int nextItemType) {

    }

    @Override
    public void bindViewHolder(PreviousViewHolder holder, int position) {
        holder.textView.setText(previous.getDisplayDate());
    }

    @Override
    public FollowUpDetailPreviousData getData() {
        // getData hands back the same instance passed to the constructor.
        return previous;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_followup_previous_item;
    }

    public static class PreviousViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public PreviousViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.followup_previous_text);
        }
    }
}
