/*
 * Sends or withdraws a thumbs-up or thumbs-down vote on one comment and reports the HTTP status
 * through an ApiCallback<Integer>. The Builder sets the context, the ids and the callback. Its
 * build() creates the service with app id, Bcookie and user agent headers, plus a
 * CommentThumbCache holding the user's past votes. vote() compares the requested vote with the
 * cached state and updates the stored vote lists first. It then checks the network and sends a PUT
 * to vote or a DELETE to undo, and the reply lands in onResponse or onFailure.
 */
package jp.co.weltalin.android.news.libs.comment.model;

import android.content.Context;
import android.text.TextUtils;

import api.ApiCallback;
import api.ApiErrorCode;
import api.ApiHeaderHelper;
import api.ServiceFactory;
import api.HttpClientFactory;

import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Path;
import retrofit2.http.PUT;

import jp.co.weltalin.android.news.libs.comment.data.CommentPostData;
import jp.co.weltalin.android.news.libs.tools.Bcookie;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.UserAgent;
import jp.co.weltalin.android.news.v2.domain.comment.CommentVote;
import jp.co.weltalin.android.news.v2.repository.comment.CommentVoteRepositoryImpl;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ニュースのコメント評価API
 */
public class CommentThumbClient implements Callback<Void> {

    private CommentPostData postData;
    private Context context;
    private OkHttpClient httpClient;
    private Service service;
    private Call<Void> call;
    private CommentThumbCache cache;

    /**
     * With no connection, the callback gets -11 when airplane mode is on and -2 otherwise, and the
     * caller then skips the request.
     */
    private boolean checkNetwork() {
        if (!Network.isConnected(context)) {
            int errorType;
            if (Network.isAirplaneModeOn(context)) {
                errorType = -11;
            } else {
                errorType = -2;
            }
            NewsLog.logWarning(getClass().getSimpleName(), "Not Connected. ClientCallback code = " + errorType);
            if (callback != null) {
                callback.onError(errorType);
            }
            return false;
        }
        return true;
    }

    public interface Service {

        @PUT("v3/comments/{state}")
        Call<Void> vote(@Path("state") String state, @Body CommentVoteRepositoryImpl.VoteRequest request);

        @HTTP(method = "DELETE", hasBody = true, path = "v3/comments/{state}")
        Call<Void> undo(@Path("state") String state, @Body CommentVoteRepositoryImpl.VoteRequest request);
    }

    private void undoVote(int voteStatus, String commentAuthorType) {
        // Vote 1 maps to the thumbsup path segment, and any other value maps to thumbsdown.
        String voteStr = voteStatus == 1 ? "thumbsup" : "thumbsdown";
        call = service.undo(voteStr, new CommentVoteRepositoryImpl.VoteRequest(
                postData.getContentId(),
                postData.getCommentId(),
                commentAuthorType,
                "android"
        ));
        call.enqueue(this);
    }

    private void sendVote(int voteStatus, String commentAuthorType) {
        String voteStr = voteStatus == 1 ? "thumbsup" : "thumbsdown";
        call = service.vote(voteStr, new CommentVoteRepositoryImpl.VoteRequest(
                postData.getContentId(),
                postData.getCommentId(),
                commentAuthorType,
                "android"
        ));
        call.enqueue(this);
    }

    private ApiCallback<Integer> callback;

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        NewsLog.logErrorWithCause(getClass().getSimpleName(), "API Request Failure", t);
        if (this.callback != null) {
            this.callback.onError(ApiErrorCode.fromFailure(this.context, call, t));
        }
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // A 409 status is passed to onSuccess like a 2xx, so the caller receives the code itself,
        // e.g. onSuccess(409). Any other failure, such as 500, goes to onError(500).
        if (!response.isSuccessful() && response.code() != 409) {
            if (this.callback != null) {
                this.callback.onError(response.code());
            }
            return;
        }
        if (this.callback != null) {
            this.callback.onSuccess(response.code());
        }
    }

    private CommentThumbClient() {
    }

    /**
     * setPostData must be called on the Builder first, since the ids are read from postData
     * without a null check.
     */
    public void vote(int vote, Boolean isCommentator) {

        // Missing ids are reported as -12, and nothing is stored or sent.
        if (TextUtils.isEmpty(postData.getContentId()) || TextUtils.isEmpty(postData.getCommentId())) {
            if (callback != null) {
                callback.onError(-12);
            }
            return;
        }

        // The state comes from the lists loaded when the cache was built, so votes this client
        // records later are not reflected here.
        int state = cache.getVoteState(postData.getCommentId());

        String voterType = isCommentator ? CommentVote.Type.COMMENTATOR.getValue() : CommentVote.Type.USER.getValue();

        // The local vote lists change before the network check, so an offline vote is still
        // recorded on the device while the callback gets a network error.
        if (state == 0 && vote != 0) {
            // 未投票時の送信処理
            CommentThumbCache.addVote(context, postData.getCommentId(), vote);
            if (checkNetwork()) {
                sendVote(vote, voterType);
            }
        } else if (state == vote) {
            // 取り消し処理
            CommentThumbCache.removeVote(context, postData.getCommentId());
            // Repeating the current vote withdraws it, e.g. state 1 with vote 1 removes the id and
            // sends a DELETE to thumbsup.
            if (checkNetwork()) {
                undoVote(vote, voterType);
            }
        } else {
            // Switching directly from one vote to the other, e.g. state 1 with vote 2, is rejected
            // with -9, and nothing is sent.
            if (callback != null) {
                callback.onError(-9);
            }
        }
    }

    public static class Builder {
        private final CommentThumbClient client = new CommentThumbClient();

        public Builder(Context context) {
            client.context = context;
        }

        public CommentThumbClient build() {
            // The service and cache are created only on the first build(), and a second call
            // returns the same client with its existing setup.
            if (client.httpClient == null || client.service == null) {
                // APIキー用のヘルパーを生成
                ApiHeaderHelper helper = new ApiHeaderHelper();
                helper.setAppId("YOUR_APP_ID");
                helper.setBcookie(Bcookie.getBcookie(client.context));
                helper.setUserAgent(UserAgent.getUserAgent(client.context));

                client.httpClient = HttpClientFactory.create(helper);
                client.service = ServiceFactory.create(Service.class, client.httpClient);
            }

            if (client.cache == null) {
                client.cache = new CommentThumbCache(client.context);
            }
            return client;
        }

        public Builder setPostData(String contentId, String commentId) {
            CommentPostData postData = new CommentPostData();
            postData.setCommentId(commentId);
            postData.setContentId(contentId);
            client.postData = postData;
            return this;
        }

        public Builder setCallback(ApiCallback<Integer> callback) {
            client.callback = callback;
            return this;
        }
    }
}
