package jp.co.weltalin.android.news.app.service;

import jp.co.weltalin.android.news.common.util.ResultListener;

/** When the settings sync says the watch's copy is out of date, the settings are sent again. */
class WearSyncListener implements ResultListener<Boolean> {
    private final NewsWearService service;

    WearSyncListener(NewsWearService service) {
        this.service = service;
    }

    @Override
    public void onResult(Boolean changed) {
        if (changed) {
            service.dispatchAction(2);
        }
    }
}
