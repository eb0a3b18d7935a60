/*
 * Shows suggestion strings in a list, one row per AreaSuggestData. A ViewHolder stored in each
 * row's tag saves looking up the TextView again on reuse. setItems replaces the list reference,
 * and a null list makes getCount return 0.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.settings.data.AreaSuggestData;

public class AreaSuggestAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Starts as an empty list, so the count is 0 before setItems is called.
     */
    private List<AreaSuggestData> items = new ArrayList<>();

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public AreaSuggestData getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_area_suggest_item, parent, false);
            holder = new ViewHolder();
            holder.suggestText = (TextView) convertView.findViewById(R.id.area_suggest_text);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the ViewHolder set when it was inflated, since this
            // adapter stores nothing else in the plain tag.
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows are filled through getItem, so the row text is the suggestion at the same position
        // getItem returns.
        holder.suggestText.setText(getItem(position).getSuggest());

        return convertView;
    }

    public AreaSuggestAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<AreaSuggestData> items) {
        this.items = items;
    }

    private class ViewHolder {
        TextView suggestText;
    }
}
