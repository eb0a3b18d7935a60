/*
 * Requests the country check endpoint with the device's local IP address through Retrofit and
 * reports the outcome to one ApiCallback. The Builder creates the client, and build() attaches the
 * Retrofit Service, backed by an HTTP client from HttpClientFactory whose header config carries
 * the app id. load() uses that service, so it must come after build(). The client is its own
 * Retrofit Callback: onResponse and onFailure turn HTTP results and transport failures into
 * onSuccess or an int error code. The callback is read only when the result arrives, so it must be
 * set before then or the result is only logged or dropped.
 */
package jp.co.weltalin.android.news.libs.newslive.model;

import android.content.Context;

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

import jp.co.weltalin.android.news.libs.newslive.data.CountryCheckResponseData;
import jp.co.weltalin.android.news.libs.tools.Network;
import jp.co.weltalin.android.news.libs.tools.NewsLog;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@VisibleForTesting(otherwise = 3)
public class CountryCheckClient implements Callback<CountryCheckResponseData> {
    private final Context context;
    private Service service;
    private ApiCallback<CountryCheckResponseData> callback;
    /**
     * Holds the last enqueued call so cancel() can reach it; each load() replaces it.
     */
    private Call<CountryCheckResponseData> call;

    public interface Service {
        @GET("v1/countryCheck")
        Call<CountryCheckResponseData> check(
                @Query("ip") String ip
        );
    }

    public static class Builder {
        private final CountryCheckClient client;

        public Builder(Context context) {
            this.client = new CountryCheckClient(context);
        }

        /**
         * Each call creates a fresh header config and HTTP client and replaces the service on the
         * one client instance this Builder holds.
         */
        public CountryCheckClient build() {
            ApiHeaderHelper config = new ApiHeaderHelper();
            config.setAppId("YOUR_APP_ID");
            OkHttpClient okHttpClient = HttpClientFactory.create(10L, config);
            client.service = ServiceFactory.create(Service.class, okHttpClient);
            return client;
        }
    }

    @Override
    public void onFailure(Call<CountryCheckResponseData> call, Throwable throwable) {
        NewsLog.logErrorWithCause(this.getClass().getSimpleName(), "CountryCheckClient Error!", throwable);
        if (callback == null) {
            return;
        }
        // Map the failure to a client error code
        if (throwable instanceof SocketTimeoutException) {
            callback.onError(-4);
        } else if (throwable instanceof UnknownHostException) {
            // An unresolved host is split by device state: with no connection the code is -11 if
            // airplane mode is on, else -2; with a connection it falls back to -10 like any
            // unclassified failure.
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
            // Reached only by IOExceptions other than the two subclasses tested above, which is
            // why this branch must come after them; moved earlier it would turn timeouts and
            // unknown hosts into -3.
            callback.onError(-3);
        } else {
            callback.onError(-10);
        }
    }

    @Override
    public void onResponse(Call<CountryCheckResponseData> call, Response<CountryCheckResponseData> response) {
        if (callback == null) {
            return;
        }

        // A successful status with a null body is still an error, reported with that status, so a
        // 204 gives onError(204).
        if (response.isSuccessful() && response.body() != null) {
            callback.onSuccess(response.body());
        } else {
            callback.onError(response.code());
        }
    }

    public void cancel() {
        // isExecuted() turns true once enqueue() has run, so before load() this does nothing.
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    public void load() {
        // Sent as the ip query parameter.
        String ip = Network.getLocalIpAddress();
        call = service.check(ip);
        call.enqueue(this);
    }

    private CountryCheckClient(Context context) {
        this.context = context;
    }

    public void setCallback(ApiCallback<CountryCheckResponseData> callback) {
        this.callback = callback;
    }
}
