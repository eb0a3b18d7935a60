/*
 * Renders categories for a draggable list. The list goes to DraggableListAdapter, which returns
 * items through getListItem, and getItemView fills each row with the name, an optional description
 * and a checkbox. A category counts as selected when its order is anything but -1. The holder is
 * kept in a keyed tag, so the view's plain tag stays unused.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.view.drag.DraggableListAdapter;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;

/**
 * カテゴリのリスト用アダプタ
 *
 */
public class CategoryAdapter extends DraggableListAdapter<CategoryData> {

    private LayoutInflater inflater = null;

    public CategoryAdapter(Context context, ArrayList<CategoryData> list) {
        super(list);
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.category_graph_slot, parent, false);
            holder = new CategoryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.category_graph_slot_category_name);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.category_graph_slot_category_description);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.category_graph_slot_checkbox);
            // The holder is stored under the category_graph_slot id key, and the reuse branch
            // reads it back under the same key.
            convertView.setTag(R.id.category_graph_slot, holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag(R.id.category_graph_slot);
        }

        CategoryData item = getListItem(position);
        holder.nameView.setText(item.getName());
        holder.descriptionView.setText(item.getDescription());

        // The check reads the text as displayed after setText, so a null description also counts
        // as empty. Both branches are needed because recycled rows keep the visibility from their
        // previous item.
        if (holder.descriptionView.getText().toString().isEmpty()) {
            holder.descriptionView.setVisibility(View.GONE);
        } else {
            holder.descriptionView.setVisibility(View.VISIBLE);
        }

        // 表示時に選択しているデータのみチェック
        holder.checkBox.setChecked(item.getOrder() != -1);

        return convertView;
    }

    private class CategoryViewHolder {

        //カテゴリー表示
        private TextView nameView;

        //カテゴリー説明文表示
        private TextView descriptionView;

        //チェックボックス
        private CheckBox checkBox;

    }

}
