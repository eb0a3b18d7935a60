package jp.co.weltalin.android.news.v2.domain;

import java.util.HashMap;

/**
 * A topic shown in a list (home topics, newspaper). Tapping it opens the topic detail of
 * {@link #getArticleId()}; sharing it shares {@link #getTitle()} and {@link #getShareUrl()}.
 */
public interface TimelineTopic {
    /** Id of the topic, used to open its detail. */
    String getArticleId();

    /** Extra parameters of the click log; empty when there are none. */
    HashMap<String, String> getCustomParams();

    /** Position of the topic in its list, for the click log. */
    int getIndex();

    String getShareUrl();

    String getTitle();
}
