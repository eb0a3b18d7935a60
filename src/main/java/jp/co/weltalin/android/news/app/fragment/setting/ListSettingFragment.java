/*
 * List-display setting screen built on BaseListSettingFragment's section/row scheme. It has two
 * sections with one row each: a switch row and a button row. a() reads the stored list mode into
 * the switch flag. CheckedChangeListener and ButtonClickListener are given this fragment. A()
 * turns the flag back into a mode and writes it to ListModeStore, so that write depends on a()
 * having created prefs.
 */
package jp.co.weltalin.android.news.app.fragment.setting;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.setting.store.ListModeStore;

public class ListSettingFragment extends BaseListSettingFragment {

    /**
     * The size of this list gives the section count, and bindSectionTitle indexes into it.
     */
    private static final List<Integer> itemTitleIds = Arrays.asList(R.string.settings_list_setting_simple_mode, R.string.settings_list_setting_large_image);

    /**
     * Stored mode 1 means the switch is on; anything else means off.
     */
    private int mode = 1;
    /**
     * Package-visible flag read when the switch row is built and turned into a mode by A().
     */
    boolean switchChecked = true;
    private ListModeStore prefs = null;
    private final CompoundButton.OnCheckedChangeListener checkedListener = new CheckedChangeListener(this);

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Uses the application context for the store rather than the fragment's context.
        prefs = new ListModeStore(n().getApplicationContext());
        mode = prefs.getMode();
        // Mode 1 maps to checked and every other stored value maps to unchecked. A stored 3, for
        // example, shows the switch off, and A() later writes it back as 2.
        if (mode == 1) {
            switchChecked = true;
        } else {
            switchChecked = false;
        }
    }

    @Override
    public void A() {
        super.A();

        // Only 1 or 2 is ever written: checked gives 1, unchecked gives 2.
        if (switchChecked) {
            mode = 1;
        } else {
            mode = 2;
        }
        // Writes even when the mode did not change.
        prefs.setMode(mode);
    }

    @Override
    protected int getSectionCount() {
        return itemTitleIds.size();
    }

    @Override
    protected int getRowCount(final int position) {
        // One row per section: 2 sections times 1 row gives 2 rows in all.
        return 1;
    }

    @Override
    protected int getTitleResId() {
        return R.string.settings_list_setting_title;
    }

    @Override
    protected void bindSectionTitle(final int position, final TextView textView) {
        // Positions outside 0..1 leave the TextView's text as it was, avoiding an index error.
        if (0 <= position && position < itemTitleIds.size()) {
            textView.setText(itemTitleIds.get(position));
        }
    }

    @Override
    protected View createRowView(final int type, final int position, final LayoutInflater inflater, final ViewGroup parent) {
        View view = null;

        // Type 0 builds a switch row and type 1 a button row. Other types return null.
        switch (type) {
            case 0:
                view = createSwitchRow(position, inflater, parent);
                break;
            case 1:
                view = createButtonRow(position, inflater, parent);
                break;
            default:
                break;
        }
        return view;
    }

    // スイッチ付き一行のパターン
    private View createSwitchRow(final int position, final LayoutInflater inflater, final ViewGroup parent) {
        // The position argument is not used; each switch row gets the same label and bound value.
        final View view = inflater.inflate(R.layout.setting_type_switch_in_row, parent, false);

        final TextView textView = (TextView) view.findViewById(R.id.setting_title);
        textView.setText(R.string.list_setting_switch_text);
        final SwitchCompat switchView = (SwitchCompat) view.findViewById(R.id.setting_switch);
        // The listener is attached before setChecked, so setting the initial state fires the
        // listener once with the current value.
        switchView.setOnCheckedChangeListener(checkedListener);
        switchView.setChecked(switchChecked);

        return view;
    }

    // ボタン付き一行のパターン
    private View createButtonRow(final int position, final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.setting_type_button_in_row, parent, false);

        // A new ButtonClickListener is created for each button row built, each holding this
        // fragment.
        view.findViewById(R.id.setting_button).setOnClickListener(new ButtonClickListener(this));

        return view;
    }
}
