/*
 * Loads the replies to one comment page by page and hands each page to an ApiCallback. The Builder
 * stores the content id, the comment id and the callback. Its build() creates the service with an
 * access token for a logged-in user and an app id otherwise, and load() likewise picks the
 * logged-in or public endpoint at call time. Each successful response advances startIndex and
 * updates hasMore, so repeated load() calls walk forward through the list, while reset() returns
 * to the first page. The loading flag keeps only one request in flight.
 */
package jp.co.weltalin.android.news.libs.comment.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ApiCallback;
import api.ApiErrorCode;
import api.ApiHeaderHelper;
import api.ServiceFactory;
import api.HttpClientFactory;

import retrofit2.http.GET;
import retrofit2.http.Query;

import jp.co.weltalin.android.news.libs.comment.data.CommentData;
import jp.co.weltalin.android.news.libs.comment.data.CommentListResponseData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.UserAgent;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * コメントの返信一覧取得
 */
public class CommentReplyListClient implements Callback<CommentListResponseData> {
    private final Context context;
    private String contentId;
    private String commentId;
    /**
     * Running count of visible replies across pages, used to number them through setUltIndex. Only
     * reset() sets it back to 0.
     */
    private int itemCounter;

    /** 続きがあるか */
    private boolean hasMore = true;

    /** 読み込み開始位置 */
    private int startIndex = 1;

    /** 現在通信中かどうか */
    private boolean loading;

    private Service service;
    private Call<CommentListResponseData> call;
    private OkHttpClient httpClient;

    private CommentReplyListClient(Context context) {
        this.context = context;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public interface Service {
        @GET("v3/replyCommentList")
        Call<CommentListResponseData> replyList(
                @Query("contentId") String contentId,
                @Query("commentId") String commentId,
                @Query("os") String os,
                @Query("start") int start,
                @Query("results") int results
        );
        
        @GET("v3/replyCommentList/public")
        Call<CommentListResponseData> replyPublicList(
                @Query("contentId") String contentId,
                @Query("commentId") String commentId,
                @Query("os") String os,
                @Query("start") int start,
                @Query("results") int results
        );
    }

    public void cancel() {
        // Only a live call that satisfies isExecuted() is cancelled and clears loading.
        if (call != null && call.isExecuted()) {
            call.cancel();
            loading = false;
        }
    }

    public void load() {
        // Calls made while a request is pending are dropped and no callback is made.
        if (loading) {
            return;
        }

        if (TextUtils.isEmpty(commentId) || TextUtils.isEmpty(contentId)) {
            NewsLog.logWarning(getClass().getSimpleName(), "Params is invalid");
        }

        loading = true;

        // Login state is checked again on each load, while the headers were fixed at build(). Each
        // request asks for 15 items starting at startIndex.
        if (OldYConnect.isLoggedIn(context)) {
            call = service.replyList(
                    contentId, 
                    commentId,
                    "android",
                    startIndex,
                    15);
        } else {
            call = service.replyPublicList(
                    contentId,
                    commentId,
                    "android",
                    startIndex,
                    15
            );
        }

        call.enqueue(this);
    }

    /**
     * Does not cancel a pending call. It only clears the paging state, so the next load() starts
     * again at 1.
     */
    public void reset() {
        loading = false;
        startIndex = 1;
        hasMore = true;
        itemCounter = 0;
    }

    private ApiCallback<CommentListResponseData> callback;

    @Override
    public void onFailure(Call<CommentListResponseData> call, Throwable t) {
        loading = false;
        NewsLog.logErrorWithCause(getClass().getSimpleName(), "API Request Failure", t);
        if (this.callback != null) {
            this.callback.onError(ApiErrorCode.fromFailure(this.context, call, t));
        }
    }

    @Override
    public void onResponse(Call<CommentListResponseData> call, Response<CommentListResponseData> response) {
        loading = false;

        try {
            if (!response.isSuccessful()) {
                if (callback != null) {
                    callback.onError(response.code());
                }
                return;
            }

            // An empty body is reported as error code -6, the same code used for any exception
            // thrown while handling the page.
            if (response.body() == null) {
                if (callback != null) {
                    callback.onError(-6);
                }
                return;
            }

            CommentListResponseData responseData = response.body();
            // Example: start 1 with 15 items per page gives 15, so with 40 results in total
            // hasMore stays true. At start 991 the value is 1005, which stops paging even if more
            // results exist.
            int viewCount = responseData.getStartIndex() + responseData.getItemPerPage() - 1;
            // 1000件までを読み込み対象とする
            this.hasMore = responseData.getTotalResults() > viewCount && viewCount < 1000;

            if (responseData.getCommentAuthorData() != null) {
                // Author entries are numbered 0, 1, 2 and so on within each page, unlike the reply
                // numbering below, which continues across pages.
                for (int i = 0; i < responseData.getCommentAuthorData().size(); i++) {
                    responseData.getCommentAuthorData().get(i).setUltIndex(i);
                }
            }

            if (responseData.getUserCommentDataList() != null) {
                for (CommentData data : responseData.getUserCommentDataList()) {
                    // Hidden replies get no index, so itemCounter counts only visible ones.
                    if (data.isVisible()) {
                        data.setUltIndex(itemCounter++);
                    }
                }
                // The next request starts right after the items actually returned, e.g. start 16
                // after 15 items from start 1. Without a reply list, startIndex is left unchanged.
                startIndex = responseData.getStartIndex() + responseData.getUserCommentDataList().size();
            }

            if (callback != null) {
                callback.onSuccess(responseData);
            }
        } catch (Exception e) {
            NewsLog.logException(e);
            if (callback != null) {
                callback.onError(-6);
            }
        }
    }

    public static class Builder {

        final CommentReplyListClient client;

        public Builder(Context context) {
            client = new CommentReplyListClient(context);
        }

        /**
         * Login state decides which credential goes into the headers: the user token or the fixed
         * app id.
         */
        public CommentReplyListClient build() {
            ApiHeaderHelper helper = new ApiHeaderHelper();
            helper.setUserAgent(UserAgent.getUserAgent(client.context));

            if (OldYConnect.isLoggedIn(client.context)) {
                helper.setAccessToken(OldYConnect.getUserToken(client.context));
            } else {
                helper.setAppId("YOUR_APP_ID");
            }
            client.httpClient = HttpClientFactory.create(helper);
            client.service = ServiceFactory.create(Service.class, client.httpClient);

            return client;
        }

        /**
         * The ids are sent as given, as query parameters, on every load().
         */
        public Builder setParams(@NonNull String contentId, @Nullable String commentId) {
            client.contentId = contentId;
            client.commentId = commentId;
            return this;
        }

        public Builder setCallback(ApiCallback<CommentListResponseData> callback) {
            client.callback = callback;
            return this;
        }
    }
}
