package jp.co.weltalin.android.news.core.feed.logic;

/** Told on the main thread when a feed load ends. */
public interface FeedLoadListener {
    void onLoadFinished(boolean succeeded);
}
