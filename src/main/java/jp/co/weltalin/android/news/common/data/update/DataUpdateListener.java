package jp.co.weltalin.android.news.common.data.update;

import java.util.List;

import jp.co.weltalin.android.news.v2.domain.Topics;

/** Receives the topic list a {@link DataUpdater} loaded. */
public interface DataUpdateListener {
    void onDataUpdated(List<Topics> topics);
}
