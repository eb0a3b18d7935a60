/*
 * Builds a confirm dialog whose content shows one thumbnail per widget design and saves the design
 * the user taps. Widget type 2 takes its designs from ListRemoteViews and any other type from
 * SimpleRemoteViews. Type 1 stores the choice with setDesing and every other type with
 * setListDesign. A tap saves the id, reports it to a WidgetSettingsFragment parent, dismisses the
 * dialog and asks the widgets to refresh; callers construct the picker and then call show.
 */
package app.listener2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.fragment.dialog.ConfirmDialogFragment;
import jp.co.weltalin.android.news.libs.widget.data.WidgetDesignData;
import jp.co.weltalin.android.news.libs.widget.data.WidgetSettingsData;
import jp.co.weltalin.android.news.libs.widget.model.WidgetSettings;
import jp.co.weltalin.android.news.v2.app.widget.WidgetJobIntentService;
import jp.co.weltalin.android.news.widget.WidgetProvider;
import jp.co.weltalin.android.news.widget.model.ListRemoteViews;
import jp.co.weltalin.android.news.widget.model.SimpleRemoteViews;

public class WidgetDesignPicker {
    private ConfirmDialogFragment dialog;
    private LinearLayout container;
    private Context context;
    private List<WidgetDesignData> designs;
    private int widgetType;
    /**
     * Box of the design that was saved when the content was built; null when no design id matched.
     */
    private CheckBox checkedBox;

    /**
     * The view's tag is the Integer design id set in buildContentView.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (WidgetDesignPicker.this.checkedBox != null) {
                WidgetDesignPicker.this.checkedBox.setChecked(false);
            }
            ((CheckBox) v.findViewById(R.id.checkbox)).setChecked(true);
            // Loads the full settings, changes one field and saves them back, so the other stored
            // widget settings are kept.
            WidgetSettingsData settings = WidgetSettings.loadSettings(context);
            if (1 == widgetType) {
                settings.setDesing((Integer) v.getTag());
            } else {
                settings.setListDesign((Integer) v.getTag());
            }
            WidgetSettings.saveSettings(context, settings);
            Fragment parentFragment = WidgetDesignPicker.this.dialog.getParentFragment();
            if (parentFragment instanceof WidgetSettingsFragment) {
                // Request code 2 for type 1, and 3 for any other type.
                int request = WidgetDesignPicker.this.widgetType == 1 ? 2 : 3;
                ((WidgetSettingsFragment) parentFragment).onDialogResult(request, v.getTag());
            }
            WidgetDesignPicker.this.dialog.dismiss();
            // An explicit "clear" broadcast to WidgetProvider goes first, then the update job is
            // requested.
            Intent intent = new Intent("clear");
            intent.setClass(context, WidgetProvider.class);
            context.sendBroadcast(intent);
            WidgetJobIntentService.requestUpdate();
        }
    };
    private final ConfirmDialogFragment.BackKeyListener dialogListener = new ConfirmDialogFragment.BackKeyListener() {
        @Override
        public void onBackPressed(DialogInterface dialog) {
            // A back press just dismisses the dialog.
            dialog.dismiss();
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the back key dismisses the dialog. Returning false leaves the event unconsumed.
            dialog.dismiss();
            return false;
        }
    };

    public WidgetDesignPicker(Context context, ConfirmDialogFragment.DismissListener listener, int widgetType) {
        this.context = context;
        this.widgetType = widgetType;
        // context and widgetType must be set first, because buildContentView reads both.
        this.dialog = ConfirmDialogFragment.newInstanceWithView(context.getResources().getString(R.string.widget_list_select_design), buildContentView());
        this.dialog.setKeyListener(this.dialogListener);
        this.dialog.setDismissListener(listener);
    }

    private View buildContentView() {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.dialog_widget_picker, null, false);
        this.container = view.findViewById(R.id.design_container);
        // Type 2 uses the list designs, and 1 or any other value uses the simple ones, while the
        // saved id below comes from getDesign only for type 1.
        if (this.widgetType == 2) {
            this.designs = ListRemoteViews.getDesigns();
        } else {
            this.designs = SimpleRemoteViews.getDesigns();
        }
        int checkedItem = 1 == this.widgetType ? WidgetSettings.loadSettings(this.context).getDesign() : WidgetSettings.loadSettings(this.context).getListDesign();
        // With no designs, the dialog shows the empty container.
        if (this.designs == null) {
            return view;
        }
        for (int i = 0; i < this.designs.size(); i++) {
            View itemView = inflater.inflate(R.layout.cell_widget_design_picker, this.container, false);
            WidgetDesignData data = this.designs.get(i);
            ImageView img = itemView.findViewById(R.id.image);
            img.setVisibility(View.VISIBLE);
            img.setImageResource(data.getThumbnail());
            itemView.findViewById(R.id.name).setVisibility(View.GONE);
            // Boxed id, read back by the cast in the click listener.
            itemView.setTag(Integer.valueOf(data.getId()));
            itemView.setOnClickListener(this.itemClickListener);
            // Only the design whose id equals the saved one starts checked.
            if (data.getId() == checkedItem) {
                this.checkedBox = itemView.findViewById(R.id.checkbox);
                this.checkedBox.setChecked(true);
            }
            this.container.addView(itemView);
        }
        return view;
    }

    public void show(FragmentManager fm) {
        // Uses the class's simple name as the fragment tag.
        this.dialog.show(fm, getClass().getSimpleName());
    }
}
