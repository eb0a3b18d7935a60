/*
 * Carries the asynchronous data-layer read back to the settings screen: parsing and the
 * onSettingsReceived call both run on the activity's UI thread.
 */
package jp.co.weltalin.android.news.ui;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;

import jp.co.weltalin.android.news.util.WearDataParser;

/** Hands the phone's settings item, once read, to the settings screen (on its UI thread). */
class SettingDataCallback implements ResultCallback<DataApi.DataItemResult> {
    private final SettingFragment fragment;

    SettingDataCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(DataApi.DataItemResult result) {
        // A failed read, a missing item or a detached fragment drops the result, and the screen
        // keeps the settings it had.
        if (result.getStatus().isSuccess() && result.getDataItem() != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> fragment.onSettingsReceived(WearDataParser.parseOverlaySettings(result.getDataItem())));
        }
    }
}
