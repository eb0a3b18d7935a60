package app.listener2;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment2;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService;

/**
 * トピック設定: which categories the widget offers, in the saved widget order. A checked category is
 * shown, an unchecked one is saved with order -1 (hidden, sorted last); fixed categories stay
 * checked. The orders are saved and the widgets updated when the screen is left.
 */
public class TopicSettingsFragment extends BaseFragment2 {
    private static final String ARG_WIDGET_TYPE = "widget_type";

    private ListView listView;
    private List<CategoryData> categories;

    /** @param widgetType the widget the screen is opened for (1 image, 2 list); the order is shared by both */
    public static Bundle createArguments(int widgetType) {
        Bundle args = new Bundle();
        args.putInt(ARG_WIDGET_TYPE, widgetType);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        categories = WidgetSettings.getSortedCategories(requireContext());
        listView = new ListView(requireContext());
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (CategoryData category : categories) {
            names.add(category.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < categories.size(); i++) {
            listView.setItemChecked(i, categories.get(i).getOrder() != -1 || categories.get(i).getFixed());
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (categories.get(position).getFixed()) {
                listView.setItemChecked(position, true);
            }
        });
        return listView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listView == null) return;
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        int order = 0;
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setOrder(checked.get(i) ? order++ : -1);
        }
        WidgetSettings.saveCategoryOrder(requireContext(), categories);
        WidgetJobIntentService.requestUpdate();
    }
}
