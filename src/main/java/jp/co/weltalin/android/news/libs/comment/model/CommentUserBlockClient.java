/*
 * Blocks or unblocks a comment user with PUT or DELETE on v3/blockUsers/{userId}. Builder creates
 * the client and stores the callback, then build() makes the Retrofit service with user agent,
 * login token and Bcookie headers. Each request enqueues its own ResultCallback that remembers the
 * userId, so the reply can name the user although the response has no body.
 */
package jp.co.weltalin.android.news.libs.comment.model;

import android.content.Context;
import android.text.TextUtils;

import api.ApiCallback;
import api.ApiErrorCode;
import api.ApiHeaderHelper;
import api.HttpClientFactory;
import api.ServiceFactory;

import jp.co.weltalin.android.news.libs.tools.Bcookie;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.UserAgent;
import jp.co.weltalin.android.news.libs.ylogin.OldYConnect;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * コメントユーザーのブロック/ブロック解除API. Needs the logged-in user's token; the callback gets the
 * (un)blocked user, or the HTTP status / client error code.
 */
public class CommentUserBlockClient {

    private final Context context;
    /**
     * Set only in Builder.build(), which is the only way a caller gets a client, since the
     * constructor is private.
     */
    private Service service;
    private ApiCallback<BlockUser> callback;

    private CommentUserBlockClient(Context context) {
        // The application context is kept, so an Activity passed in is not held on to by pending
        // requests.
        this.context = context.getApplicationContext();
    }

    public interface Service {
        @PUT("v3/blockUsers/{userId}")
        Call<Void> block(@Path("userId") String userId);

        @DELETE("v3/blockUsers/{userId}")
        Call<Void> unblock(@Path("userId") String userId);
    }

    /** The user a block or unblock was for. */
    public static class BlockUser {
        private final String userId;

        public BlockUser(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public void block(String userId) {
        service.block(userId).enqueue(new ResultCallback(userId));
    }

    public void unblock(String userId) {
        service.unblock(userId).enqueue(new ResultCallback(userId));
    }

    private class ResultCallback implements Callback<Void> {
        private final String userId;

        ResultCallback(String userId) {
            this.userId = userId;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // With no callback set the reply is dropped; the request itself was still sent.
            if (callback == null) {
                return;
            }
            if (response.isSuccessful()) {
                callback.onSuccess(new BlockUser(userId));
            } else {
                // A non-2xx reply hands the callback the raw HTTP status, e.g. 404, in place of a
                // client error code.
                callback.onError(response.code());
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            NewsLog.logErrorWithCause(getClass().getSimpleName(), "API Request Failure", t);
            if (callback != null) {
                // Network or conversion failures are mapped by ApiErrorCode to a client error code
                // before reaching the callback.
                callback.onError(ApiErrorCode.fromFailure(context, call, t));
            }
        }
    }

    public static class Builder {
        private final CommentUserBlockClient client;

        public Builder(Context context) {
            client = new CommentUserBlockClient(context);
        }

        public Builder setCallback(ApiCallback<BlockUser> callback) {
            client.callback = callback;
            return this;
        }

        public CommentUserBlockClient build() {
            ApiHeaderHelper helper = new ApiHeaderHelper();
            helper.setUserAgent(UserAgent.getUserAgent(client.context));
            String token = OldYConnect.getUserToken(client.context);
            // A missing token only logs a warning; the service is still built and requests go out
            // with that empty token.
            if (TextUtils.isEmpty(token)) {
                NewsLog.logWarning(getClass().getSimpleName(), "Unknown login or invalid token.");
            }
            helper.setAccessToken(token);
            helper.setBcookie(Bcookie.getBcookie(client.context));
            client.service = ServiceFactory.create(Service.class, HttpClientFactory.create(helper));
            return client;
        }
    }
}
