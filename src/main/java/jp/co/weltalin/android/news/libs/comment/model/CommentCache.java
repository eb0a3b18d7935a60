/*
 * Keeps up to 50 CommentPostData entries in a process-wide LRU cache, keyed by the content id
 * alone or by the content id followed by the comment id. All members are static, so every caller
 * shares one cache, and putCached, getCached, isCached and removeCached all build the key the same
 * way.
 */
package jp.co.weltalin.android.news.libs.comment.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import jp.co.weltalin.android.news.libs.comment.data.CommentPostData;

public class CommentCache {

    /**
     * Once 50 keys are held, putting a new one evicts the least recently used entry.
     */
    private static final LruCache<String, CommentPostData> cache = new LruCache<>(50);

    public static boolean isCached(String contentId, @Nullable String commentId) {
        if (TextUtils.isEmpty(contentId)) {
            return false;
        }

        final String key = buildKey(contentId, commentId);

        return cache.get(key) != null;
    }

    public static boolean isCached(CommentPostData data) {
        return isCached(data.getContentId(), data.getCommentId());
    }

    @NonNull
    public static CommentPostData getCached(String contentId, @Nullable String commentId) {
        final String key = buildKey(contentId, commentId);
        CommentPostData ret = cache.get(key);
        // A miss yields a fresh, empty CommentPostData rather than null.
        return ret != null ? ret : new CommentPostData();
    }

    public static void putCached(CommentPostData data) {
        final String key = buildKey(data.getContentId(), data.getCommentId());
        cache.put(key, data);
    }

    public static void removeCached(CommentPostData data) {
        final String key = buildKey(data.getContentId(), data.getCommentId());
        cache.remove(key);
    }

    /**
     * Example: content "a1" with comment "c9" gives the key "a1c9", while a null or empty comment
     * id gives just "a1".
     */
    private static String buildKey(@NonNull String contentId, @Nullable String commentId) {
        if (!TextUtils.isEmpty(commentId)) {
            return contentId + commentId;
        } else {
            return contentId;
        }
    }

}
