/*
 * Tracks MD5 fingerprints of the last topic list and the last single topic in static fields, and
 * runs CustomLogInitializer.setupEiCookie again when either fingerprint changes. The two paths
 * keep separate hashes, so each notices only its own changes.
 */
package app.topic.cache;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.List;

import jp.co.weltalin.android.news.app.application.NewsApplication;
import jp.co.weltalin.android.news.libs.tools.MD5;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

import app.logging.CustomLogInitializer;

import widgetdata.TopicItem;

public class TopicHashCache {
    private static String topicHash;
    private static String listHash;

    /**
     * Ids are joined with no separator, so ids "12" and "34" hash the string "1234"; null or empty
     * input, or an MD5 failure, gives null.
     */
    private static String computeHash(List<TopicItem> topicItems) {
        StringBuilder s = new StringBuilder();
        if (topicItems != null && !topicItems.isEmpty()) {
            for (TopicItem item : topicItems) {
                s.append(item.getId());
            }
            try {
                return MD5.hash(s.toString());
            } catch (Exception e) {
                NewsLog.logException(e);
            }
        }
        return null;
    }

    public static void updateTopicList(@Nullable List<TopicItem> topicItems) {
        String hash = computeHash(topicItems);
        // Null or empty lists are ignored entirely, which leaves listHash and the cookie
        // untouched.
        if (topicItems != null && !topicItems.isEmpty()) {
            if (listHash == null || !listHash.equals(hash)) {
                listHash = hash;
                CustomLogInitializer.setupEiCookie(NewsApplication.getAppContext());
            }
        }
    }

    public static void updateCategory(TopicItem topicItem, String code) {
        // Wrapping the one item in a list lets it use the same hashing as full lists.
        List<TopicItem> topicItems = Arrays.asList(topicItem);
        String hash = computeHash(topicItems);
        // topicHash is updated on any change, but cookie setup runs only for the listed category
        // codes, so a change seen under another code is remembered and not reported later.
        if (topicHash == null || !topicHash.equals(hash)) {
            topicHash = hash;
            if (code.equals("top") ||
                code.equals("entertainment") ||
                code.equals("sports") ||
                code.equals("domestic") ||
                code.equals("world") ||
                code.equals("economy") ||
                code.equals("computer") ||
                code.equals("science") ||
                code.equals("local")) {
                CustomLogInitializer.setupEiCookie(NewsApplication.getAppContext());
            }
        }
    }
}
