/*
 * Fills the given DataMap with the settings through WearDataManager.putSettings, handing the
 * service along for that call.
 */
package jp.co.weltalin.android.news.app.service;

import com.google.android.gms.wearable.DataMap;

import jp.co.weltalin.android.news.common.manager.WearDataManager;

/** Writes the phone's current settings into the settings data item. */
class WearSettingsCallback implements WearDataManager.DataCallback {
    private final NewsWearService service;

    WearSettingsCallback(NewsWearService service) {
        this.service = service;
    }

    @Override
    public void onFillData(DataMap map) {
        WearDataManager.putSettings(service, map);
    }
}
