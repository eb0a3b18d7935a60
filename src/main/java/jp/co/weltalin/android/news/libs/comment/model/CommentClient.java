/*
 * Sends a DELETE request for one comment and reports the outcome through an ApiCallback. A Builder
 * creates the client and attaches the callback, and its build() sets up the user agent, user token
 * and Bcookie headers and the Retrofit service. setPostData then supplies the content and comment
 * ids before delete() is called. The requesting flag blocks a second delete while one is in
 * flight, and it is cleared by either Retrofit callback or by cancel().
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

import jp.co.weltalin.android.news.libs.comment.data.CommentDeleteRequestData;
import jp.co.weltalin.android.news.libs.comment.data.CommentDeleteResultData;
import jp.co.weltalin.android.news.libs.comment.data.CommentPostData;
import jp.co.weltalin.android.news.libs.tools.Bcookie;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.UserAgent;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;
import jp.co.weltalin.android.news.v2.domain.ProfileTimeTracker;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * コメント削除API
 */
public class CommentClient implements Callback<Void> {

    private final Context context;
    private String userToken;
    private CommentPostData postData;
    private boolean requesting = false;
    private OkHttpClient httpClient;
    private Service service;
    private Call<Void> call;

    private CommentClient(Context context) {
        // Only the application context is kept, so the client does not hold on to the caller's
        // context while a request is pending.
        this.context = context.getApplicationContext();
    }

    public void cancel() {
        // Only a live call that satisfies isExecuted() is cancelled and clears requesting. Otherwise the
        // flag is left untouched.
        if (call != null && call.isExecuted()) {
            call.cancel();
            requesting = false;
        }
    }

    /**
     * DELETEメソッドの実行
     */
    public void delete() {
        // While a request is pending, further calls are ignored and no callback is made.
        if (requesting) {
            return;
        }

        // Both ids are required, so delete() does nothing until setPostData has supplied non-empty
        // values, and no callback is invoked in this case.
        if (postData == null || TextUtils.isEmpty(postData.getContentId()) || TextUtils.isEmpty(postData.getCommentId())) {
            NewsLog.logWarning(getClass().getSimpleName(), "Params is invalid");
            return;
        }

        requesting = true;

        CommentDeleteRequestData data = new CommentDeleteRequestData(postData.getContentId(), postData.getCommentId(), "user", "android");

        call = this.service.delete(data);
        // The call is stored so that cancel() can reach it, and the outcome arrives in onResponse
        // or onFailure on this object.
        call.enqueue(this);
    }

    private ApiCallback<CommentDeleteResultData> callback;

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        this.requesting = false;
        NewsLog.logErrorWithCause(getClass().getSimpleName(), "API Request Failure", t);
        if (this.callback != null) {
            // ApiErrorCode maps the throwable to an error code before it reaches the callback.
            this.callback.onError(ApiErrorCode.fromFailure(this.context, call, t));
        }
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        this.requesting = false;

        // Any non-2xx status is passed to the callback as its raw HTTP code.
        if (!response.isSuccessful()) {
            NewsLog.logError(getClass().getSimpleName(), "API Request Failure: " + response.code());
            if (this.callback != null) {
                this.callback.onError(response.code());
            }
            return;
        }
        if (this.callback != null) {
            // The result carries only the deleted comment's id, read from postData. The tracker
            // save runs only when a callback is set.
            this.callback.onSuccess(new CommentDeleteResultData(postData.getCommentId()));

            ProfileTimeTracker tracker = new ProfileTimeTracker();
            tracker.save();
        }
    }

    public interface Service {
        @HTTP(hasBody = true, path = "v3/comments", method = "DELETE")
        Call<Void> delete(@Body CommentDeleteRequestData data);
    }

    public static class Builder {
        private final CommentClient client;

        public Builder(Context context) {
            client = new CommentClient(context);
        }

        /**
         * The token and Bcookie are read once here, so this client does not see changes made after
         * build(). An empty token or Bcookie only logs a warning, and the client is still built.
         */
        public CommentClient build() {
            Context c = client.context;
            ApiHeaderHelper helper = new ApiHeaderHelper();
            helper.setUserAgent(UserAgent.getUserAgent(client.context));
            client.userToken = OldYConnect.getUserToken(c);
            helper.setAccessToken(client.userToken);
            if (TextUtils.isEmpty(client.userToken)) {
                NewsLog.logWarning(getClass().getSimpleName(), "Unknown login or invalid token.");
            }
            String bcookie = Bcookie.getBcookie(c);
            helper.setBcookie(bcookie);
            if (TextUtils.isEmpty(bcookie)) {
                NewsLog.logWarning(getClass().getSimpleName(), "B Cookie is empty");
            }

            client.httpClient = HttpClientFactory.create(helper);
            client.service = ServiceFactory.create(Service.class, client.httpClient);

            return client;
        }

        public Builder setCallback(ApiCallback<CommentDeleteResultData> callback) {
            client.callback = callback;
            return this;
        }
    }

    /**
     * Each call replaces postData with a new object, so it can be called again between requests to
     * target another comment.
     */
    public void setPostData(String contentId, String commentId) {
        postData = new CommentPostData();
        postData.setContentId(contentId);
        postData.setCommentId(commentId);
    }
}
