package jp.co.weltalin.android.news.app.view.drag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list whose rows the user can reorder by dragging; subclasses build a row
 * in {@link #getItemView}.
 */
public abstract class DraggableListAdapter<T> extends BaseAdapter {

    private final List<T> list;

    protected DraggableListAdapter(List<T> list) {
        this.list = list;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public T getListItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getListItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
