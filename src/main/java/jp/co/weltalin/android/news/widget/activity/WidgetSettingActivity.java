/*
 * Shows the widget's selectable news categories as a single-choice list and stores the tapped one
 * as the widget's category. onCreate loads the categories into a field that the inner adapter
 * reads for every row, then checks the row whose id matches the widget's current category. Each
 * row view carries its CategoryData as a tag, and the click listener reads that tag back. It then
 * saves the category id, asks the widget job service to redraw the widget, and closes the screen.
 */
package jp.co.weltalin.android.news.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.List;

import app.logging.LifecycleTracker;

import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.widget.model.Widget;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService;

import widgetdata.WidgetDataRepository;

public class WidgetSettingActivity extends Activity {
    private List<CategoryData> categories = null;
    private Context context = null;
    private ListView listView = null;
    private Widget widget = null;

    /**
     * Reads the category from the tag that getView put on the tapped row, not from the position.
     * It saves only the category id, requests a widget update so the new category shows, and then
     * finishes.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            CategoryData categoryData = (CategoryData) view.getTag();
            new WidgetDataRepository().saveCategory(categoryData.getId());
            WidgetJobIntentService.requestUpdate();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, so it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2131493340);
        context = getApplicationContext();
        listView = findViewById(2131297950);
        listView.setOnItemClickListener(itemClickListener);

        widget = new Widget(context);
        // categories must be filled before the adapter is set, because getCount and getView read
        // this field directly.
        categories = WidgetSettings.getAllCategories(context);
        listView.setAdapter(new CategoryAdapter(context));
        // category未選択状態
        if (widget.getCategory() == null) {
            // With no stored category, row 0 is checked by default.
            listView.setItemChecked(0, true);
        } else {
            // Matches on category id. For example, with ids [a, b, c] and a stored category b, row
            // 1 is checked.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getId().equals(widget.getCategory().getId())) {
                    listView.setItemChecked(i, true);
                    // Leaving onCreate here skips the fallback below, which runs only when no id
                    // matches.
                    return;
                }
            }
            // The stored category may no longer be in the list; row 0 is checked then too.
            listView.setItemChecked(0, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both onStart and onStop pass the activity to the same tracker call.
        LifecycleTracker.track(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleTracker.track(this);
    }

    private class CategoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CategoryAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the list supplies one, and inflates a new row only
            // otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(2131493341, parent, false);
            }
            CheckedTextView text = convertView.findViewById(2131297957);
            text.setText(categories.get(position).getName());
            CategoryData data = categories.get(position);
            // This tag is what the click listener casts back to CategoryData, so every row must
            // set it.
            convertView.setTag(data);

            return convertView;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener relies on the view tag instead.
            return 0;
        }
    }
}
