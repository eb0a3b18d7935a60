/*
 * Extends RecyclerItem with bindRange, which takes a view holder and two positions, first and
 * last.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public interface PagedRecyclerItem<T extends RecyclerView.ViewHolder, E> extends RecyclerItem<T, E> {

    void bindRange(final T viewHolder, int first, int last);
}
