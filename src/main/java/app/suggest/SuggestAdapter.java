/*
 * A list adapter that turns search suggestion strings into rows, each with a text label and a
 * button. setSuggestData swaps in a new list, using an empty list for null data. getView recycles
 * rows through a ViewHolder and tags each row's button with its current position. One shared click
 * listener reads that tag back and passes the matching suggestion to the registered
 * OnSuggestClickListener.
 */
package app.suggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.search.data.SuggestResponseData;

/***
 * Adapter for creating views (list elements) from suggest results
 * */
public class SuggestAdapter extends BaseAdapter {

    /**
     * One shared immutable empty list serves null suggestion data.
     */
    private static final List<String> EMPTY_SUGGESTIONS = Collections.emptyList();

    public interface OnSuggestClickListener {
        void onSuggestClick(String suggest);
    }

    private LayoutInflater inflater = null;
    private List<String> suggestions = Collections.emptyList();
    private OnSuggestClickListener clickListener = null;

    public SuggestAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setSuggestData(@Nullable SuggestResponseData suggestData) {
        // Only the list reference is replaced here; this method does not call
        // notifyDataSetChanged.
        this.suggestions = (suggestData != null ? suggestData.getSuggestList() : EMPTY_SUGGESTIONS);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. Its TextView is cached in
        // the tag so later reuse skips the lookup.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.search_suggest_row, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The button's tag is rewritten on every bind because a recycled row may now show a
        // different position. The click listener depends on that tag being current.
        View btn = convertView.findViewById(R.id.btn_in);
        btn.setTag(position);
        btn.setOnClickListener(onClickListener);
        holder.textView.setText((String)getItem(position));
        return convertView;
    }

    public String getSuggestion(int position) {
        return suggestions.get(position);
    }

    public void setOnSuggestClickListener(OnSuggestClickListener onSuggestClickListener) {
        this.clickListener = onSuggestClickListener;
    }

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null tag or a missing listener makes the click a no-op. Otherwise the tagged
            // position is looked up in the current suggestion list.
            Integer position = (Integer)v.getTag();
            if (position != null && clickListener != null) {
                clickListener.onSuggestClick(getSuggestion(position));
            }

        }
    };

    /**
     * Holds the row's TextView so getView can reuse it without searching the row again.
     */
    private class ViewHolder {
        TextView textView = null;
    }
}
