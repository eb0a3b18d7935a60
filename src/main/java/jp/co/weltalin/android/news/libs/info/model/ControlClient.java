/*
 * Fetches the control settings through Retrofit and reports the outcome to an optional
 * ApiCallback. A client is made only through Builder: the constructor stores the context,
 * setListener attaches the callback, and build creates the Retrofit service that requestControl
 * needs, so build must run before any request. The client is its own Retrofit callback, and a
 * successful body is written to ControlCache before the listener is told about it.
 */
package jp.co.weltalin.android.news.libs.info.model;

import android.content.Context;

import androidx.annotation.NonNull;

import api.ApiCallback;
import api.ApiErrorCode;
import api.ServiceFactory;
import api.HttpClientFactory;

import retrofit2.http.GET;
import retrofit2.http.Query;

import jp.co.weltalin.android.news.libs.info.data.ControlResponseData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ControlClient implements Callback<ControlResponseData> {
    private final Context context;
    private Service service;
    private Call<ControlResponseData> call;
    private ApiCallback<ControlResponseData> listener;

    /**
     * Each call replaces the stored Call; the answer arrives later in onResponse or onFailure, not
     * in this method.
     */
    public void requestControl() {
        call = service.fetch("2");  // param is OSID 2:Android
        call.enqueue(this);
    }

    @Override
    public void onFailure(final Call<ControlResponseData> call, final Throwable t) {
        NewsLog.logErrorWithCause(this.getClass().getSimpleName(), "API Request Failure", t);
        if (listener != null) {
            listener.onError(ApiErrorCode.fromFailure(context, call, t));
        }
    }

    @Override
    public void onResponse(final Call<ControlResponseData> call,
                           final Response<ControlResponseData> response) {
        // For a non-2xx reply the listener gets the HTTP status code itself.
        if (!response.isSuccessful()) {
            NewsLog.logError(this.getClass().getSimpleName(),
                    "API Request Failure: " + response.code());
            if (listener != null) {
                listener.onError(response.code());
            }
            return;
        }
        if (response.body() == null) {
            if (listener != null) {
                listener.onError(-7);
            }
            return;
        }
        // Caching first means a listener that reads ControlCache inside onSuccess already sees
        // this response and a new timestamp.
        ControlCache.cacheResponse(context, response.body());
        if (listener != null) {
            listener.onSuccess(response.body());
        }
    }

    private ControlClient(@NonNull final Context context) {
        this.context = context;
    }

    public static class Builder {
        private final ControlClient client;

        public Builder(@NonNull final Context context) {
            client = new ControlClient(context);
        }

        /**
         * Returns the same client on every call; calling it again replaces only the service.
         */
        public ControlClient build() {
            OkHttpClient okHttpClient = HttpClientFactory.create();
            client.service = ServiceFactory.create(Service.class, okHttpClient);
            return client;
        }

        public Builder setListener(@NonNull final ApiCallback<ControlResponseData> listener) {
            client.listener = listener;
            return this;
        }
    }

    public interface Service {
        @GET("v2/control")
        Call<ControlResponseData> fetch(@Query("os_id") String osId);
    }
}
