/*
 * Wraps the comment list API response, whose payload sits under "Result". It holds user comments,
 * commentator comments, the caller's own comments, article topics, paging numbers and an optional
 * parent comment. Getters reach through the nested Result, Comments and Topics holders and return
 * null, 0 or 1 when a level is missing, so callers need not test each layer. The two constructors
 * build a Result from lists instead of JSON.
 */
package jp.co.weltalin.android.news.libs.comment.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * コメント一覧APIから取得したコメントデータのまとまり
 */
public class CommentListResponseData {
    @SerializedName("Result")
    private Result _mResult;

    /**
     * コンストラクタ
     */
    public CommentListResponseData(List<CommentData> list, List<CommentData> authorList) {
        // No paging values are set here, so item count, total and start index all read 0; that
        // start index differs from the 1 returned when Result itself is null.
        _mResult = new Result(list, authorList);
    }

    /**
     * コンストラクタ
     */
    public CommentListResponseData(List<CommentData> list, List<CommentData> authorList,
            CommentData top) {
        // top is wrapped as a one-item list. A null top still makes a one-element list that holds
        // null, so getCommentTopData returns null in that case.
        _mResult = new Result(list, authorList, top);
    }

    /**
     * コメンテーターのコメントのリストを取得
     */
    @Nullable
    public List<CommentData> getCommentAuthorData() {
        // Returns null when there is no Result or no "commentator_comments" block; an empty list
        // is passed through as is.
        if (_mResult == null || _mResult._mCommentator == null) return null;
        return _mResult._mCommentator._mCommentList;
    }

    /**
     * コメントTOPデータ
     */
    @Nullable
    public CommentData getCommentTopData() {
        // Only the first entry of "my_comments" is returned, and a missing or empty list gives
        // null.
        if (_mResult == null || _mResult._mTop == null || _mResult._mTop._mCommentList == null
                || _mResult._mTop._mCommentList.size() <= 0) {
            return null;
        }
        return _mResult._mTop._mCommentList.get(0);
    }

    /**
     * トピック（記事）を取得
     */
    @Nullable
    public CommentArticleData getTopics() {
        // Likewise, only the first topic article is returned.
        if (_mResult == null || _mResult._mTopics == null || _mResult._mTopics._mArticleList == null
                || _mResult._mTopics._mArticleList.size() <= 0) {
            return null;
        }
        return _mResult._mTopics._mArticleList.get(0);
    }

    public List<CommentData> getUserCommentDataList() {
        // Returns null when Result is missing. Otherwise it returns the parsed list, which is null
        // if "comments" was absent.
        return _mResult == null ? null : _mResult._mCommentList;
    }

    public int getItemPerPage() {
        return _mResult == null ? 0 : _mResult._mItemPerPage;
    }

    @Nullable
    public CommentData getParentCommentData() {
        return _mResult == null ? null : _mResult._mParentComment;
    }

    public int getStartIndex() {
        // Falls back to 1 when there is no Result, but a Result lacking "start_index" yields 0.
        return _mResult == null ? 1 : _mResult._mStartIndex;
    }

    public int getTotalResults() {
        return _mResult == null ? 0 : _mResult._mTotalResults;
    }

    /**
     * 結果をカプセル化したもの
     */
    public static class Result {
        @SerializedName("comments")
        private List<CommentData> _mCommentList;
        @SerializedName("author_comments")
        private Comments _mAuthor;
        @SerializedName("commentator_comments")
        private Comments _mCommentator;
        /**
         * The caller's own comments ("my_comments") are exposed as the top comment through
         * getCommentTopData.
         */
        @SerializedName("my_comments")
        private Comments _mTop;
        @SerializedName("topics")
        private Topics _mTopics;
        @SerializedName("item_per_page")
        private int _mItemPerPage;
        @SerializedName("parent_comment")
        private CommentData _mParentComment;
        @SerializedName("start_index")
        private int _mStartIndex;
        @SerializedName("total_results")
        private int _mTotalResults;

        Result(List<CommentData> list, List<CommentData> authorList) {
            _mCommentList = list;
            // コメンテーターのコメント
            _mCommentator = new Comments();
            _mCommentator._mCommentList = authorList;
        }

        Result(List<CommentData> list, List<CommentData> authorList, CommentData top) {
            _mCommentList = list;
            // コメンテーターのコメント
            _mCommentator = new Comments();
            _mCommentator._mCommentList = authorList;
            // TOPコメント
            _mTop = new Comments();
            _mTop._mCommentList = new ArrayList<>();
            _mTop._mCommentList.add(top);
        }

        /**
         * Shared shape of each comment block: an object holding its own "comments" list.
         */
        public static class Comments {
            @SerializedName("comments")
            private List<CommentData> _mCommentList;
        }

        /**
         * A "topics" object wrapping a "topics" array of articles; the field is package-private.
         */
        public static class Topics{
            @SerializedName("topics")
            List<CommentArticleData> _mArticleList;
        }
    }
}
