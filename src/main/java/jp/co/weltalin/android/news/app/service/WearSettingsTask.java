package jp.co.weltalin.android.news.app.service;

import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.TimeUnit;

import jp.co.weltalin.android.news.common.manager.WearDataManager;

/** Puts the settings for the watch and waits (off the main thread) until the data layer took them. */
class WearSettingsTask implements Runnable {
    private final NewsWearService service;

    WearSettingsTask(NewsWearService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Tasks.await(WearDataManager.putData(new WearSettingsCallback(service), WearDataManager.SETTINGS_PATH), 30, TimeUnit.SECONDS);
        } catch (Exception e) {
            // not delivered: the next update message sends them again
        }
    }
}
