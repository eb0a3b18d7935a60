/*
 * Holds the four values of a comment delete request; Gson writes each final field under its
 * SerializedName key, and all of them are fixed once the constructor runs.
 */
package jp.co.weltalin.android.news.libs.comment.data;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the comment delete request.
 */
public class CommentDeleteRequestData {
    @SerializedName("contentId")
    private final String contentId;
    @SerializedName("commentId")
    private final String commentId;
    /** Who deletes: "user" for the comment's author. */
    @SerializedName("type")
    private final String type;
    @SerializedName("os")
    private final String os;

    /**
     * Values are stored as given, with no check; a null one is left out of the JSON under Gson's
     * default settings.
     */
    public CommentDeleteRequestData(String contentId, String commentId, String type, String os) {
        this.contentId = contentId;
        this.commentId = commentId;
        this.type = type;
        this.os = os;
    }
}
