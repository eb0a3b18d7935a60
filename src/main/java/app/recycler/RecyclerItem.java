/*
 * Defines the contract for a RecyclerView item: it binds a view holder at a position, names its
 * layout resource, and returns its data of type E.
 */
package app.recycler;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerViewにセットされるitem要素インターフェイス
 */
public interface RecyclerItem<T extends RecyclerView.ViewHolder, E> {

    void bindViewHolder(final T viewHolder, int position);

    @LayoutRes
    int getLayoutId();

    E getData();
}
