/*
 * Screen-orientation setting drawn as a radio-style list of three labels: auto, landscape,
 * portrait. onCreateView reads the saved index from OrientationStore and inflates one row per
 * label. Each row is tagged with its index and given the shared ItemClickListener, and the row
 * matching the saved index is checked. ItemClickListener gets this fragment, and the
 * package-visible selectedCheckBox and selectedIndex are the state it can change. onPause writes
 * selectedIndex back to the store.
 */
package jp.co.weltalin.android.news.app.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.app.fragment.base.BaseSettingFragment;
import jp.co.weltalin.android.news.libs.setting.store.OrientationStore;

public class OrientationSettingFragment extends BaseSettingFragment {

    /**
     * The label order defines the stored index: 0 is auto, 1 is landscape, 2 is portrait.
     */
    private static final List<Integer> orientationLabels = Arrays.asList(
            R.string.settings_orientation_auto,
            R.string.settings_orientation_landscape,
            R.string.settings_orientation_portrait);

    /**
     * The check box of the row checked at build time; it stays null if the saved index matches no
     * row.
     */
    CheckBox selectedCheckBox = null;
    private OrientationStore orientationStore = null;
    /**
     * -1 until onCreateView reads the store.
     */
    int selectedIndex = -1;

    private View.OnClickListener itemClickListener = new ItemClickListener(this);

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_orientation_setting, container, false);

        final LinearLayout layout = view.findViewById(R.id.orientation_setting_layout);

        orientationStore = new OrientationStore(requireContext().getApplicationContext());
        selectedIndex = orientationStore.getOrientation();

        // Three rows are built, tagged 0, 1 and 2. If the stored index lies outside 0..2, no row
        // is checked.
        for (int i = 0; i < orientationLabels.size(); i++) {
            final View item = inflater.inflate(R.layout.setting_type_radio_in_row, layout, false);
            final TextView textView = item.findViewById(R.id.setting_radio_title);
            textView.setText(orientationLabels.get(i));
            textView.setVisibility(View.VISIBLE);
            // The tag holds the row's index so one listener can tell rows apart.
            item.setTag(i);
            item.setOnClickListener(itemClickListener);

            if (i == selectedIndex) {
                selectedCheckBox = item.findViewById(R.id.setting_radiobutton);
                selectedCheckBox.setChecked(true);
            }

            layout.addView(item);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // The store is null if the view was never created; this guard skips the save in that case.
        if (orientationStore != null) {
            orientationStore.setOrientation(selectedIndex);
        }
    }
}
