/*
 * Serves as a base for category pickers: subclasses supply the category list, adjust the list view
 * and react to a choice, while this class builds a single-choice ListView and shows it inside a
 * ConfirmDialogFragment titled with the change-category string. show creates the list and the
 * dialog together, so the list field and getDialog stay null until show has been called. Tapping
 * an item hands its position to the subclass and then closes the dialog. The back key also closes
 * it, and the caller's dismiss listener is passed through to the dialog.
 */
package jp.co.weltalin.android.news.app.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.category.data.CategoryData;

/**
 * カテゴリーを選択するピッカーダイアログの親クラス
 */
public abstract class CategoryPickerDialog {

    /**
     * Passed unchanged to the ConfirmDialogFragment in show; it may be null.
     */
    private ConfirmDialogFragment.DismissListener dismissListener = null;
    private ConfirmDialogFragment dialog;
    private ListView listView;

    private Context context;

    public CategoryPickerDialog(Context context, ConfirmDialogFragment.DismissListener dismissListener) {
        this.context = context;
        this.dismissListener = dismissListener;
    }

    protected abstract List<CategoryData> getCategories();

    protected abstract void setupListView(ListView listView, List<CategoryData> categories);

    protected abstract void onItemSelected(ListView listView, int position);

    /**
     * Called once per show. Subclasses get setupListView after the adapter, choice mode and click
     * listener are in place, so they can override any of them or set the initially checked item.
     */
    private ListView createListView() {
        List<CategoryData> categories = getCategories();
        listView = new ListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        CategoryAdapter adapter =
                new CategoryAdapter(context, R.layout.category_picker_list_row, categories);
        listView.setAdapter(adapter);
        // Single-choice mode lets the list track one checked position.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(itemClickListener);
        listView.setDivider(null);
        listView.setSelector(R.drawable.selector_dialog_list_item);

        setupListView(listView, categories);
        return listView;
    }

    /**
     * Each call builds a new list view and dialog, replacing the fields used by the item click
     * listener and getDialog. The dialog is tagged with the concrete subclass's simple name.
     */
    public void show(FragmentManager fm) {
        dialog = ConfirmDialogFragment.newInstanceWithView(context.getResources().getString(R.string.change_category),
                createListView());
        dialog.setKeyListener(keyListener);
        dialog.setDismissListener(dismissListener);
        dialog.show(fm, getClass().getSimpleName());
    }

    private final AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The subclass reads the choice before the dialog closes.
                    onItemSelected(listView, position);
                    dialog.dismiss();
                }
            };

    private final ConfirmDialogFragment.BackKeyListener keyListener = new ConfirmDialogFragment.BackKeyListener() {
        @Override
        public void onBackPressed(DialogInterface dialog) {
            dialog.dismiss();
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key closes the dialog. Returning false leaves the event
            // unconsumed.
            dialog.dismiss();
            return false;
        }
    };

    protected Context getContext() {
        return context;
    }

    protected DialogFragment getDialog() {
        return dialog;
    }

    /**
     * Only the label text is set per row; everything else comes from the row layout and the
     * ListView.
     */
    private static class CategoryAdapter extends ArrayAdapter<CategoryData> {

        private int layoutResId;
        private LayoutInflater inflater;

        CategoryAdapter(Context context, int layoutResId, List<CategoryData> categories) {
            super(context, layoutResId, categories);

            this.layoutResId = layoutResId;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused as they are, so only the text needs updating.
            if (view == null) {
                view = inflater.inflate(layoutResId, parent, false);
            }

            CategoryData data = getItem(position);
            CheckedTextView textView = view.findViewById(R.id.category_label);
            textView.setText(data.getName());

            return view;
        }
    }
}
