/*
 * Keeps the single choice in the fragment's own selectedCheckBox and selectedIndex fields, reading
 * and writing them directly.
 */
package jp.co.weltalin.android.news.app.fragment.setting;

import android.view.View;
import android.widget.CheckBox;

import jp.co.weltalin.android.news.R;

/** A tap on an orientation row checks that row alone and makes it the selection. */
final class ItemClickListener implements View.OnClickListener {
    private final OrientationSettingFragment fragment;

    ItemClickListener(OrientationSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clearing the old box first keeps at most one row checked; on the first tap nothing is
        // selected yet.
        if (fragment.selectedCheckBox != null) {
            fragment.selectedCheckBox.setChecked(false);
        }
        fragment.selectedCheckBox = (CheckBox) view.findViewById(R.id.setting_radiobutton);
        fragment.selectedCheckBox.setChecked(true);
        // The index comes from the row's tag, so each row must carry an Integer tag or this cast
        // fails.
        fragment.selectedIndex = (Integer) view.getTag();
    }
}
