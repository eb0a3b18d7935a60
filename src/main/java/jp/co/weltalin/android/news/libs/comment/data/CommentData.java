/*
 * One comment, either read by Gson from the comment API or built from a domain Comment through
 * fromComment. Beyond plain getters it applies display rules. Thumb counts never read below zero,
 * names are cut to 12 characters for display, share data counts only when both text and URL are
 * present, and a missing reply block reads as 0 replies. updateThumbsCount changes the local
 * counts in place to follow an up or down tap.
 */
package jp.co.weltalin.android.news.libs.comment.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.co.weltalin.android.news.libs.comment.CommentUtil;
import jp.co.weltalin.android.news.libs.tools.NewsTextUtil;
import jp.co.weltalin.android.news.v2.domain.CommentatorType;
import jp.co.weltalin.android.news.v2.domain.comment.Comment;

/**
 * コメントのデータ
 */
public class CommentData implements Serializable{
    /**
     * Version of the serialized form; stored copies written with a different value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Value of the "type" key that marks a commentator; isCommentator compares it
     * case-sensitively.
     */
    private static final String TYPE_COMMENTATOR = "commentator";
    /**
     * getDisplayName truncates names longer than this many characters.
     */
    private static final int USER_NAME_MAX_LENGTH = 12;
    @SerializedName("text")
    private String _mText;
    @SerializedName("user_id")
    private String _mUserId;
    @SerializedName("name")
    private String _mName;
    @SerializedName("create_unixtime")
    private int _mCreateUnixtime;
    @SerializedName("is_me")
    private boolean _mIsMe;
    /**
     * Held as the raw JSON string. The full constructor stores the enum's getValue, and
     * getCommentatorType converts back with CommentatorType.from on every call.
     */
    @SerializedName("commentator_type")
    private String _mCommentatorType;
    @SerializedName("commentator_title")
    private String _mCommentatorTitle;
    @SerializedName("comment_id")
    private String _mCommentId;
    @SerializedName("is_visible")
    private boolean _mIsVisible;
    @SerializedName("report_url")
    private String _mReportUrl;
    @SerializedName("thumbsup_count")
    private int _mThumbsupCount;
    @SerializedName("thumbsdown_count")
    private int _mThumbsdownCount;
    @SerializedName("profile_image_url")
    private String _mProfileImageUrl;
    @SerializedName("profile_url")
    private String _mProfileUrl;
    private int _mUltIndex;
    @SerializedName("reply")
    private Reply _mReply;
    @SerializedName("share")
    private Share _mShare;
    @SerializedName("type")
    private String _mType;

    /**
     * Share text and URL from the "share" key. Both must be non-empty for hasApiShareData to
     * accept them.
     */
    class Share implements Serializable {
        @SerializedName("text")
        private String _mText;
        @SerializedName("url")
        private String _mUrl;
    }

    /**
     * Only the total reply count is read from "reply"; getReplyTotalResults gives 0 when this
     * object is absent.
     */
    class Reply implements Serializable {
        @SerializedName("total_results")
        private int _mTotalResults;
    }

    /**
     * コンストラクタ
     */
    public CommentData(String text, boolean isVisible) {
        _mText = text;
        _mIsVisible = isVisible;
    }

    /**
     * Copies every value of the domain Comment except reply and share. Those stay null, so the
     * result reports 0 replies and is not shareable.
     */
    public static CommentData fromComment(Comment comment) {
        return new CommentData(
                comment.getText(),
                comment.getUserId(),
                comment.getName(),
                comment.getCreateUnixtime(),
                comment.isMe(),
                comment.getCommentatorType(),
                comment.getCommentatorTitle(),
                comment.getCommentId(),
                comment.isVisible(),
                comment.getReportUrl(),
                comment.getThumbsupCount(),
                comment.getThumbsdownCount(),
                comment.getProfileImageUrl(),
                comment.getProfileUrl(),
                comment.getUltIndex(),
                comment.getType()
        );
    }

    public CommentData(
            String text,
            String userId,
            String name,
            int createUnixtime,
            boolean isMe,
            CommentatorType commentatorType,
            String commentatorTitle,
            String commentId,
            boolean isVisible,
            String reportUrl,
            int thumbsupCount,
            int thumbsdownCount,
            String profileImageUrl,
            String profileUrl,
            int ultIndex,
            String type) {
        _mText = text;
        _mUserId = userId;
        _mName = name;
        _mCreateUnixtime = createUnixtime;
        _mIsMe = isMe;
        // A null commentatorType throws NullPointerException here, because its string value is
        // taken directly.
        _mCommentatorType = commentatorType.getValue();
        _mCommentatorTitle = commentatorTitle;
        _mCommentId = commentId;
        _mIsVisible = isVisible;
        _mReportUrl = reportUrl;
        _mThumbsupCount = thumbsupCount;
        _mThumbsdownCount = thumbsdownCount;
        _mProfileImageUrl = profileImageUrl;
        _mProfileUrl = profileUrl;
        _mUltIndex = ultIndex;
        _mType = type;
    }

    /**
     * コンストラクタ
     */
    public CommentData(String commentId) {
        // Identifies a comment by id alone; all other fields keep their defaults.
        _mCommentId = commentId;
    }

    @VisibleForTesting
    public CommentData(int thumbupCount, int thumbdownCount) {
        // Counts are stored as given, negatives included, and the getters clamp them on read.
        _mThumbsupCount = thumbupCount;
        _mThumbsdownCount = thumbdownCount;
    }

    public String getShareTitle() {
        // A text without a URL, or a URL without text, still yields "".
        if (hasApiShareData()) {
            return _mShare._mText;
        }
        return "";
    }

    @NonNull
    public String getShareUrl() {
        if (hasApiShareData()) {
            return _mShare._mUrl;
        }
        return "";
    }

    /**
     * Shared by both share getters and isShareable. Example: text "Look" with URL null gives
     * false.
     */
    boolean hasApiShareData() {
        return _mShare != null && !TextUtils.isEmpty(_mShare._mText)
                && !TextUtils.isEmpty(_mShare._mUrl);
    }

    /**
     * コメントID取得
     */
    public String getCommentId() {
        return _mCommentId;
    }

    /**
     * 肩書きを取得
     */
    @Nullable
    public String getCommentatorTitle() {
        return _mCommentatorTitle;
    }

    public CommentatorType getCommentatorType() {
        // Converts on every call; what a null or unknown value maps to is decided by
        // CommentatorType.from.
        return CommentatorType.from(_mCommentatorType);
    }

    /**
     * 作成時間を取得
     */
    public int getCreateUnixtime() {
        return _mCreateUnixtime;
    }

    /**
     * 表示用のユーザ名を取得
     */
    public String getDisplayName() {
        // NewsTextUtil.truncateWithEllipsis applies the 12-character cut; null handling rests on
        // that method.
        return NewsTextUtil.truncateWithEllipsis(getName(), USER_NAME_MAX_LENGTH);
    }

    /**
     * ユーザー名を取得
     */
    public String getName() {
        return _mName;
    }

    /**
     * プロフィール画像URLを取得
     */
    public String getProfileImageUrl() {
        return _mProfileImageUrl;
    }

    /**
     * プロフィールURLを取得
     */
    public String getProfileUrl() {
        return _mProfileUrl;
    }

    /**
     * 返信数を取得
     */
    public int getReplyTotalResults() {
        return _mReply == null ? 0 : _mReply._mTotalResults;
    }

    /**
     * 通報URLを取得
     */
    public String getReportUrl() {
        return _mReportUrl;
    }

    @Nullable
    public String getText() {
        return _mText;
    }

    /**
     * thumbsダウンカウントを取得
     */
    public int getThumbsdownCount() {
        // A negative stored count reads as 0. The field keeps its raw value, and toString still
        // shows it.
        return _mThumbsdownCount < 0 ? 0 : _mThumbsdownCount;
    }

    /**
     * thumbsアップカウントを取得
     */
    public int getThumbsupCount() {
        return _mThumbsupCount < 0 ? 0 : _mThumbsupCount;
    }

    /**
     * ULTインデックスを取得
     */
    public int getUltIndex() {
        return _mUltIndex;
    }

    /**
     * ユーザIDを取得
     */
    public String getUserId() {
        return _mUserId;
    }

    /**
     * 本人かを判定
     */
    public boolean isMe() {
        return _mIsMe;
    }

    /**
     * 評価数を更新する
     */
    public void updateThumbsCount(@CommentUtil.THUMB_STATE int thumbState,
            @CommentUtil.THUMB_STATE int currentThumbState) {
        // thumbState is the state just tapped and currentThumbState the state before the tap;
        // tapping the current state counts as undo. Example: up count 5 and current state 1,
        // tapping 1 gives 4. With current state 2, tapping 1 raises up to 6, and this method
        // leaves the down count as it is.
        boolean isCanceled = thumbState == currentThumbState;
        if (isCanceled) {
            // Only 1 (up) and 2 (down) change a count; any other value, such as 0, leaves both
            // counts untouched in either branch.
            if (thumbState == 1) {
                // アップをキャンセルする
                _decrementThumbsUpCount();
            } else if (thumbState == 2) {
                // ダウンをキャンセルする
                _decrementThumbsDownCount();
            }
        } else {
            if (thumbState == 1) {
                // アップする
                _incrementThumbsUpCount();
            } else if (thumbState == 2) {
                // ダウンする
                _incrementThumbsDownCount();
            }
        }
    }

    /**
     * thumbsダウンカウントを減らす
     */
    private void _decrementThumbsDownCount() {
        // Subtracts one unless the count is already 0, so undoing a tap cannot push a zero count
        // negative.
        _mThumbsdownCount -= (_mThumbsdownCount == 0) ? 0 : 1;
    }

    /**
     * thumbsアップカウントを減らす
     */
    private void _decrementThumbsUpCount() {
        _mThumbsupCount -= (_mThumbsupCount == 0) ? 0 : 1;
    }

    /**
     * thumbsダウンカウントを増やす
     */
    private void _incrementThumbsDownCount() {
        // There is no upper clamp: an increment at Integer.MAX_VALUE wraps to a negative value,
        // which the getter then shows as 0.
        _mThumbsdownCount++;
    }

    /**
     * thumbsアップカウントを増やす
     */
    private void _incrementThumbsUpCount() {
        _mThumbsupCount++;
    }

    public boolean isShareable() {
        return hasApiShareData();
    }

    /**
     * コメントが表示可能かを判定
     */
    public boolean isVisible() {
        return _mIsVisible;
    }

    /**
     * ULTインデックスを保存
     */
    public void setUltIndex(int ultIndex) {
        // This is the only setter for the index after construction.
        _mUltIndex = ultIndex;
    }

    public boolean isCommentator() {
        // A null type is not a commentator, and the match is exact, so "Commentator" does not
        // count.
        if (_mType == null) return false;
        return _mType.equals(TYPE_COMMENTATOR);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints raw field values, so thumb counts appear unclamped; ult index, share and type are
        // left out.
        return "_mText: " + _mText +
                ", _mUserId: " + _mUserId +
                ", _mName: " + _mName +
                ", _mCreateUnixtime: " + _mCreateUnixtime +
                ", _mIsMe: " + _mIsMe +
                ", _mCommentatorType: " + _mCommentatorType +
                ", _mCommentatorTitle: " + _mCommentatorTitle +
                ", _mCommentId: " + _mCommentId +
                ", _mIsVisible: " + _mIsVisible +
                ", _mReportUrl: " + _mReportUrl +
                ", _mThumbsupCount: " + _mThumbsupCount +
                ", _mThumbsdownCount: " + _mThumbsdownCount +
                ", _mProfileImageUrl: " + _mProfileImageUrl +
                ", _mProfileUrl: " + _mProfileUrl +
                ", _mReply: " + _mReply;
    }
}
