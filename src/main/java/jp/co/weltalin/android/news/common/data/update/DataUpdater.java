package jp.co.weltalin.android.news.common.data.update;

import android.content.Context;

import io.reactivex.schedulers.Schedulers;
import jp.co.weltalin.android.news.v2.domain.TopicsRepository;
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsRepositoryImpl;

/**
 * Loads the top category's topics in the background and hands them to the listener. When the
 * network load fails, the topics stored on the device are handed on instead.
 */
public class DataUpdater {
    private static final String CATEGORY = "top";

    private final TopicsRepository repository = new TopicsRepositoryImpl();
    private final DataUpdateListener listener;

    public DataUpdater(Context context, DataUpdateListener listener) {
        this.listener = listener;
    }

    /** @param force fetch from the network even when the stored list is fresh */
    public void update(boolean force) {
        repository.loadList(CATEGORY, force, false)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> listener.onDataUpdated(result.getList()),
                        error -> listener.onDataUpdated(repository.loadListFromLocal(CATEGORY)));
    }
}
