/*
 * Builds a ConfirmDialogFragment that lists the widget update intervals as check rows, with the
 * current interval checked. Tapping a row saves that interval through WidgetUpdateInterval,
 * reports it with result code 4 to a WidgetSettingsFragment parent, and closes the dialog. Any key
 * event also closes it. show must be called to display the dialog built in the constructor.
 */
package jp.co.weltalin.android.news.app.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.widget.data.WidgetUpdateIntervalData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetUpdateInterval;
import app.listener2.WidgetSettingsFragment;

public class UpdateIntervalPicker {
    private List<WidgetUpdateIntervalData> intervals;
    private CheckBox selectedCheckBox;
    private Context context;
    private ConfirmDialogFragment dialog;
    private LinearLayout container;

    public UpdateIntervalPicker(Context context, ConfirmDialogFragment.DismissListener listener) {
        this.context = context;
        // buildView runs inside the constructor after context is set. It can use
        // itemClickListener, and setKeyListener can use dismissListener, because both field
        // initializers run before the constructor body.
        this.dialog = ConfirmDialogFragment.newInstanceWithView(context.getResources().getString(R.string.widget_title_bar_reload), buildView());
        this.dialog.setKeyListener(this.dismissListener);
        this.dialog.setDismissListener(listener);
    }

    private View buildView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_settings_category, null, false);
        this.container = view.findViewById(R.id.linear);
        this.intervals = WidgetUpdateInterval.loadIntervalList();
        WidgetUpdateIntervalData selected = WidgetUpdateInterval.getCurrentInterval(context);
        // Rows are added only when both the list and the current interval load; otherwise the
        // dialog shows an empty container.
        if (this.intervals != null && selected != null) {
            String none = context.getResources().getString(R.string.widget_interval_none);
            String time = context.getResources().getString(R.string.widget_interval_time);
            for (int i = 0; i < this.intervals.size(); i++) {
                View checkView = inflater.inflate(R.layout.widget_settings_category_item, this.container, false);
                WidgetUpdateIntervalData data = this.intervals.get(i);
                StringBuilder builder = new StringBuilder();
                // Intervals are in milliseconds and are shown in whole hours by integer division.
                // For example, 10,800,000 becomes 3 followed by the time string, 5,400,000 shows
                // as 1, and 0 shows the none string.
                if (data.getInterval() == 0) {
                    builder.append(none);
                } else {
                    builder.append(data.getInterval() / 1000 / 60 / 60);
                    builder.append(time);
                }

                TextView itemText = checkView.findViewById(R.id.category_text);
                itemText.setVisibility(View.VISIBLE);
                itemText.setText(builder);
                // The tag holds the row's index into intervals, which the click listener uses to
                // find the tapped entry.
                checkView.setTag(i);
                checkView.setOnClickListener(itemClickListener);
                // Matching is by id, so the current interval need not be the same object as the
                // list entry.
                if (selected.getId() == data.getId()) {
                    selectedCheckBox = checkView.findViewById(R.id.category_checkbox);
                    selectedCheckBox.setChecked(true);
                }
                this.container.addView(checkView);
            }
        }
        return view;
    }

    /**
     * A back key event, press or release, dismisses the dialog. Returning false leaves the event
     * unconsumed.
     */
    private ConfirmDialogFragment.BackKeyListener dismissListener = new ConfirmDialogFragment.BackKeyListener() {
        @Override
        public void onBackPressed(DialogInterface dialogInterface) {
            dialogInterface.dismiss();
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            // Every key code and action that reaches onKey closes the dialog, and returning false
            // lets the key event continue to other handlers.
            dialogInterface.dismiss();
            return false;
        }
    };

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // selectedCheckBox is unchecked but not reassigned, since the dialog is dismissed
            // right after the new choice is saved.
            selectedCheckBox.setChecked(false);
            CheckBox checkBox = view.findViewById(R.id.category_checkbox);
            checkBox.setChecked(true);

            WidgetUpdateIntervalData interval = intervals.get((int) view.getTag());
            WidgetUpdateInterval.saveInterval(context, interval);
            Fragment parent = dialog.getParentFragment();
            if (parent instanceof WidgetSettingsFragment) {
                ((WidgetSettingsFragment) parent).onDialogResult(4, interval);
            }
            dialog.dismiss();
        }
    };

    public void show(FragmentManager manager) {
        this.dialog.show(manager, this.getClass().getSimpleName());
    }
}
