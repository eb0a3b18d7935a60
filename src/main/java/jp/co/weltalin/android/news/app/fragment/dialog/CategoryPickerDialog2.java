/*
 * Lets the user pick the widget's news category from the list that CategoryPickerDialog shows.
 * getCategories supplies every category from WidgetSettings, and setupListView checks the row
 * whose id matches the saved setting. onItemSelected saves the tapped category, asks the widget
 * service to refresh, and reports the choice to a WidgetSettingsFragment parent.
 */
package jp.co.weltalin.android.news.app.fragment.dialog;

import android.content.Context;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.List;

import jp.co.weltalin.android.news.libs.category.data.CategoryData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService;
import widgetdata.WidgetDataRepository;
import app.listener2.WidgetSettingsFragment;

public class CategoryPickerDialog2 extends CategoryPickerDialog {

    public CategoryPickerDialog2(Context context, ConfirmDialogFragment.DismissListener listener) {
        super(context, listener);
    }

    @Override
    protected List<CategoryData> getCategories() {
        return WidgetSettings.getAllCategories(getContext());
    }

    @Override
    protected void setupListView(ListView listView, List<CategoryData> list) {
        CategoryData current = WidgetSettings.loadSettings(getContext()).getCategory();
        // Row 0 is checked first, so some row stays checked when no category is saved or when no
        // id in the list matches the saved one.
        listView.setItemChecked(0, true); // 既定では先頭を選択
        if (current != null) {
            for (int i = 0; i < list.size(); i++) {
                CategoryData category = list.get(i);
                if (category.getId().equals(current.getId())) {
                    listView.setItemChecked(i, true);
                    break;
                }
            }
        }
    }

    @Override
    protected void onItemSelected(ListView listView, int position) {
        listView.setItemChecked(position, true);
        CategoryData category = (CategoryData)listView.getAdapter().getItem(position);
        new WidgetDataRepository().saveCategory(category.getId());

        // The refresh is requested only after saveCategory has stored the id. A
        // WidgetSettingsFragment parent then receives result code 1 with the chosen CategoryData.
        WidgetJobIntentService.requestUpdate();
        Fragment fragment = getDialog().getParentFragment();
        if (fragment instanceof WidgetSettingsFragment) {
            ((WidgetSettingsFragment)fragment).onDialogResult(1, category);
        }
    }
}
