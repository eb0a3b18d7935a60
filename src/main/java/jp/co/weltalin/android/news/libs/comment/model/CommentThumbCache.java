/*
 * Records which comments the user has voted up or down as two JSON string lists in the "comment"
 * preferences, along with the time of the last vote. The static addVote and removeVote read,
 * change and rewrite the stored lists. An instance loads both lists once in its constructor and
 * answers getVoteState from those copies, so it sees votes stored before it was created but not
 * later changes.
 */
package jp.co.weltalin.android.news.libs.comment.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.LinkedList;

import jp.co.weltalin.android.news.libs.tools.Preferences;

public class CommentThumbCache {

    private final LinkedList<String> thumbsUp;
    private final LinkedList<String> thumbsDown;

    public CommentThumbCache(@NonNull Context context) {
        thumbsUp = loadThumbsUp(context);
        thumbsDown = loadThumbsDown(context);
    }

    @NonNull
    public static LinkedList<String> loadList(Context c, String key) {
        Preferences preferences = new Preferences(c, "comment");
        String json = preferences.getString(key, null);
        LinkedList<String> ret;
        // A missing or empty entry yields an empty list rather than null.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            ret = gson.fromJson(json, LinkedList.class);
        } else {
            ret = new LinkedList<>();
        }
        return ret;
    }

    public static void addVote(Context c, String commentId, int voteStatus) {
        final Preferences preferences = new Preferences(c, "comment");
        String key;
        // Any status other than 1 is stored in the thumbs-down list.
        if (voteStatus == 1) {
            key = "thumbs_up";
        } else {
            key = "thumbs_down";
        }
        String json = preferences.getString(key, null);
        LinkedList<String> ret;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            ret = gson.fromJson(json, LinkedList.class);
        } else {
            ret = new LinkedList<>();
        }

        // Each list is capped at 100 ids: the oldest entry, at the head, is dropped before adding,
        // so a full list of 100 stays at 100.
        if (ret.size() >= 100) {
            ret.remove();
        }

        ret.add(commentId);
        Gson gson = new Gson();
        preferences.putString(key, gson.toJson(ret));
    }

    public static void removeVote(Context c, String commentId) {
        final Preferences preferences = new Preferences(c, "comment");
        // The id is removed from both lists and both are written back, even when it was in
        // neither.
        for (String key : Arrays.asList("thumbs_up", "thumbs_down")) {
            String json = preferences.getString(key, null);
            LinkedList<String> ret;
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                ret = gson.fromJson(json, LinkedList.class);
            } else {
                ret = new LinkedList<>();
            }
            if (ret.contains(commentId)) {
                ret.remove(commentId);
            }
            Gson gson = new Gson();
            preferences.putString(key, gson.toJson(ret));
        }
    }

    public Long getLastVoteTime(Context c) {
        // Returns 0 when no vote time has been stored yet.
        return new Preferences(c, "comment").getLong("comment_vote_last_time", 0L);
    }

    /** 1: 高評価済み, 2: 低評価済み, 0: 未評価 */
    public int getVoteState(String commentId) {
        // The up list is checked first, so an id present in both lists reports 1.
        if (thumbsUp.contains(commentId)) {
            return 1;
        }
        if (thumbsDown.contains(commentId)) {
            return 2;
        }
        return 0;
    }

    public void updateLastVoteTime(Context c) {
        new Preferences(c, "comment").putLong("comment_vote_last_time", System.currentTimeMillis());
    }

    public static LinkedList<String> loadThumbsDown(Context c) {
        return loadList(c, "thumbs_down");
    }

    public static LinkedList<String> loadThumbsUp(Context c) {
        return loadList(c, "thumbs_up");
    }

}
