/*
 * Fetches live stream data from the liveStream endpoint with Retrofit and reports it to one
 * ApiCallback. The request carries a fixed os id of 2, the value of Version.getMajorMinor(), an
 * auto-play flag and a category. The Builder's setters write straight into the client, and build()
 * attaches the Retrofit Service, which load() needs. As its own Retrofit Callback, the client maps
 * transport failures to negative codes in onFailure and unsuccessful responses to their HTTP
 * status in onResponse. Only the latest enqueued call is kept for cancel().
 */
package jp.co.weltalin.android.news.libs.newslive.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import api.ApiCallback;
import api.ApiHeaderHelper;
import api.HttpClientFactory;
import api.ServiceFactory;

import retrofit2.http.GET;
import retrofit2.http.Query;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import jp.co.weltalin.android.news.libs.newslive.data.LiveStreamResponseData;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import jp.co.weltalin.android.news.libs.tools.Version;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@VisibleForTesting(otherwise = 3)
public class LiveStreamClient implements Callback<LiveStreamResponseData> {
    private final Context context;
    private Service service;
    private ApiCallback<LiveStreamResponseData> callback;
    private Call<LiveStreamResponseData> call;

    /**
     * Boxed and defaulting to false; it must be non-null when load() runs, because it is unboxed
     * into the primitive auto_play parameter.
     */
    private Boolean autoPlay = false;
    /**
     * Null unless set through the Builder; Retrofit leaves a null query value out of the URL.
     */
    private String category;

    public interface Service {
        @GET("v1/liveStream")
        Call<LiveStreamResponseData> create(
                @Query(value = "os_id") int osId,
                @Query(value = "os_version") String osVersion,
                @Query(value = "auto_play") boolean autoPlay,
                @Query(value = "category") String category
        );
    }

    public static class Builder {
        /**
         * The setters mutate this instance directly, so a setter called after build() still
         * changes the client that build() returned.
         */
        private LiveStreamClient client;

        public Builder(@NonNull Context context) {
            client = new LiveStreamClient(context);
        }

        /**
         * Replaces the service with one built on a fresh HTTP client each time it is called.
         */
        public LiveStreamClient build() {
            ApiHeaderHelper config = new ApiHeaderHelper();
            config.setAppId("YOUR_APP_ID");
            OkHttpClient okHttpClient = HttpClientFactory.create(10L, config);
            client.service = ServiceFactory.create(Service.class, okHttpClient);
            return client;
        }

        public Builder setAutoPlay(Boolean autoPlay) {
            client.autoPlay = autoPlay;
            return this;
        }

        public Builder setCategory(String category) {
            client.category = category;
            return this;
        }
    }

    @Override
    public void onFailure(Call<LiveStreamResponseData> call, Throwable throwable) {
        NewsLog.logErrorWithCause(this.getClass().getSimpleName(), "NewsLiveClient Error!", throwable);
        if (callback == null) {
            return;
        }
        // Map the failure to a client error code
        if (throwable instanceof SocketTimeoutException) {
            callback.onError(-4);
        } else if (throwable instanceof UnknownHostException) {
            // With no connection the code is -11 under airplane mode and -2 otherwise; a lookup
            // failure while connected is reported as -10.
            if (!Network.isConnected(context)) {
                int code;
                if (Network.isAirplaneModeOn(context)) {
                    code = -11;
                } else {
                    code = -2;
                }
                NewsLog.logInfo(this.getClass().getSimpleName(), "Not Connected. ClientCallback code = " + code);

                callback.onError(code);
            } else {
                callback.onError(-10);
            }
        } else if (throwable instanceof IOException) {
            // SocketTimeoutException and UnknownHostException are IOException subclasses, so they
            // have to be tested before this branch to keep their own codes.
            callback.onError(-3);
        } else {
            callback.onError(-10);
        }
    }

    @Override
    public void onResponse(Call<LiveStreamResponseData> call, Response<LiveStreamResponseData> response) {
        // The result is dropped when no callback is set. A 2xx with no body is passed on as an
        // error carrying the HTTP status.
        if (callback == null) {
            return;
        }
        if (response.isSuccessful() && response.body() != null) {
            callback.onSuccess(response.body());
        } else {
            NewsLog.logError(this.getClass().getSimpleName(), "NewsLiveClient Error! : code = " + response.code());
            // The status is passed on unchanged, so a 500 reply reaches the callback as
            // onError(500).
            callback.onError(response.code());
        }
    }

    public void cancel() {
        // Does nothing until load() has enqueued a call.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    public void load() {
        String version = new Version().getMajorMinor();
        // For example, with autoPlay false and category "top" the query carries os_id=2, the
        // version string, auto_play=false and category=top.
        call = service.create(2, version, autoPlay, category);
        call.enqueue(this);
    }

    private LiveStreamClient(Context context) {
        this.context = context;
    }

    public void setCallback(ApiCallback<LiveStreamResponseData> callback) {
        this.callback = callback;
    }
}
