package jp.co.weltalin.android.news.core.feed.logic;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import jp.co.weltalin.android.news.core.flash.logic.FlashManager;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsApiClient;
import jp.co.weltalin.android.news.v2.repository.topicslist.TopicsResponse;

/**
 * Loads the top screen's feed, the topic list of all categories, from the news API. A load is skipped
 * while one runs, and, unless forced, while this loader holds a feed younger than ten minutes.
 */
public class FeedLoader {
    static final long KEEP_MILLIS = 10 * 60 * 1000L;

    private final Context context;
    private final FeedLoadListener listener;
    private final FeedLoadStore store;
    private List<TopicsResponse.Entry> items = null;
    private Disposable request = null;

    public FeedLoader(Context context, FeedLoadListener listener) {
        this.context = context;
        this.listener = listener;
        this.store = new FeedLoadStore(context);
    }

    /** Returns true when a load was started. */
    public boolean load() {
        return load(false);
    }

    public boolean load(boolean force) {
        if (request != null && !request.isDisposed()) {
            return false;
        }
        long age = System.currentTimeMillis() - store.getLastLoadTime();
        if (!force && items != null && age >= 0 && age < KEEP_MILLIS) {
            return false;
        }
        request = new TopicsApiClient().load("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    List<TopicsResponse.Entry> entries = response.getFeed().getEntry();
                    items = entries != null ? entries : Collections.<TopicsResponse.Entry>emptyList();
                    store.setLastLoadTime(System.currentTimeMillis());
                    FlashManager.update(context, getItems("flash"));
                    listener.onLoadFinished(true);
                }, error -> {
                    NewsLog.logError(FeedLoader.class.getSimpleName(), "feed load failed: " + error);
                    listener.onLoadFinished(false);
                });
        return true;
    }

    /**
     * The loaded entries of a category, or with "extra" those marked as extra (breaking) items; null
     * before the first load.
     */
    public List<TopicsResponse.Entry> getItems(String category) {
        if (items == null) {
            return null;
        }
        List<TopicsResponse.Entry> result = new ArrayList<>();
        for (TopicsResponse.Entry entry : items) {
            boolean match = "extra".equals(category) ? Boolean.TRUE.equals(entry.isExtra()) : category.equals(entry.getCategory());
            if (match) {
                result.add(entry);
            }
        }
        return result;
    }
}
