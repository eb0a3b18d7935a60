/*
 * Binds a text row that expands and collapses when tapped, keeping an arrow rotated 180 degrees
 * while open and 0 while closed. The holder constructor sets the starting state without animation.
 * Each bind re-applies the view's current state and installs a click handler that toggles it with
 * animation. The expanded flag lives in NewsExpandView, so it belongs to the holder, not to the
 * item.
 */
package app.followup.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.NewsExpandView;
import app.recycler.PagedRecyclerItem;

public class ExpandableTextItem implements PagedRecyclerItem<ExpandableTextItem.ExpandableTextViewHolder, String> {

    private final String text;

    public ExpandableTextItem(String text) {
        this.text = text;
    }

    @Override
    public void bindRange(ExpandableTextViewHolder holder, int previousItemType, int nextItemType) {
    }

    @Override
    public void bindViewHolder(ExpandableTextViewHolder holder, int position) {
        holder.textView.setText(text);
        holder.expandView.applyState();
        // Resyncs the arrow with whatever state the reused holder's expand view already holds.
        holder.arrow.setRotation(holder.expandView.isExpanded() ? 180 : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any running animation on the row before starting a new expand or collapse.
                holder.itemView.clearAnimation();
                if (holder.expandView.isExpanded()) {
                    holder.expandView.collapse(true);
                    holder.arrow.setRotation(0);
                } else {
                    holder.expandView.expand(true);
                    holder.arrow.setRotation(180);
                }
            }
        });
    }

    @Override
    public String getData() {
        return text;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_followup_desc_item;
    }

    public static class ExpandableTextViewHolder extends RecyclerView.ViewHolder {

        private final NewsExpandView expandView;
        private final TextView textView;
        private final View arrow;

        public ExpandableTextViewHolder(View v, boolean expand) {
            super(v);
            expandView = v.findViewById(R.id.followup_desc_expand);
            textView = v.findViewById(R.id.followup_desc_text);
            arrow = v.findViewById(R.id.followup_desc_arrow);
            if (expand) {
                expandView.expand(false);
                arrow.setRotation(180);
            } else {
                expandView.collapse(false);
                arrow.setRotation(0);
            }

        }

    }
}
