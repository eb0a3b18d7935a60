/*
 * Binds the watch's two fixed settings rows from SettingFragment's state. The settings row reads
 * dataLoaded, notificationsEnabled and getConnectedNode() only at bind time. It therefore changes
 * only when the list is rebound, which NodeAddedRunnable and NodeRemovedRunnable trigger through
 * notifyDataSetChanged.
 */
package jp.co.weltalin.android.news.ui;

import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.ui.widget.ListViewItem;

/**
 * The watch's settings rows, tagged with their position: 0 shows the phone's notification setting
 * (tap to read it again; usable only while a phone is connected), 1 opens the tutorial.
 */
class SettingAdapter extends WearableListView.Adapter {
    private static final int ROW_SETTINGS = 0;

    private final SettingFragment fragment;

    SettingAdapter(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WearableListView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wear_setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        ListViewItem item = (ListViewItem) holder.itemView;
        TextView text = item.findViewById(R.id.text);
        // Each row's view carries its adapter position, 0 or 1, as its tag.
        item.setTag(position);
        boolean enabled = true;
        if (position == ROW_SETTINGS) {
            text.setText(!fragment.dataLoaded ? R.string.wear_setting_load
                    : fragment.notificationsEnabled ? R.string.wear_setting_notification_on : R.string.wear_setting_notification_off);
            // With no connected node this row is greyed out, whatever its text says.
            enabled = fragment.getConnectedNode() != null;
        } else {
            text.setText(R.string.wear_setting_tutorial);
        }
        item.setEnabled(enabled);
        item.setAllViewEnabled(enabled);
    }

    @Override
    public int getItemCount() {
        // Fixed at two, so the else branch only ever binds position 1.
        return 2;
    }
}
