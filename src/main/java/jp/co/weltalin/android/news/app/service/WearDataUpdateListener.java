/*
 * Called when topics are loaded: it stores them through WearDataManager and only then has the
 * service dispatch action 1.
 */
package jp.co.weltalin.android.news.app.service;

import java.util.List;

import jp.co.weltalin.android.news.common.data.update.DataUpdateListener;
import jp.co.weltalin.android.news.common.manager.WearDataManager;
import jp.co.weltalin.android.news.v2.domain.Topics;

/** Sends the loaded topics to the watch, followed by the settings. */
class WearDataUpdateListener implements DataUpdateListener {
    private final NewsWearService service;

    WearDataUpdateListener(NewsWearService service) {
        this.service = service;
    }

    @Override
    public void onDataUpdated(List<Topics> topics) {
        WearDataManager.putArticles(topics);
        service.dispatchAction(1);
    }
}
