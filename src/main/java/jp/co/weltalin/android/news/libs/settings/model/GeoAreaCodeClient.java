package jp.co.weltalin.android.news.libs.settings.model;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.ApiCallback;
import api.ApiErrorCode;
import api.HttpClientFactory;
import api.ServiceFactory;
import jp.co.weltalin.android.news.libs.location.NewsLocation;
import jp.co.weltalin.android.news.libs.settings.data.GeoAreaCodeData;
import jp.co.weltalin.android.news.libs.tools.NewsLog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 現在地のエリアコードのクライアント.
 * <p>
 * Created, it asks for the device's location; the location is then sent to the server's geo area
 * API and its answer (prefecture, city, area code) goes to the callback. {@link #cancel()} stops
 * the location lookup and the pending request; {@link #destroy()} also stops all further callbacks.
 */
public class GeoAreaCodeClient implements NewsLocation.NewsLocationCallbacksListener, Callback<GeoAreaCodeData> {

    /** サーバーの現在地エリアコード API. */
    public interface Service {
        @GET("v1/geoAreaCode")
        Call<GeoAreaCodeData> geoAreaCode(@Query("lat") double lat, @Query("lon") double lon);
    }

    private final Context context;
    private final Service service;
    private final NewsLocation location;
    @Nullable
    private ApiCallback<GeoAreaCodeData> callback;
    @Nullable
    private Call<GeoAreaCodeData> call;

    public GeoAreaCodeClient(@NonNull Context context, @Nullable ApiCallback<GeoAreaCodeData> callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.service = ServiceFactory.create(Service.class, HttpClientFactory.create());
        this.location = new NewsLocation(this.context, this);
        this.location.start();
    }

    /** Stops the location lookup and drops the pending request; neither is reported. */
    public void cancel() {
        location.stop();
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    /** Cancels and forgets the callback; the client reports nothing afterwards. */
    public void destroy() {
        cancel();
        callback = null;
    }

    @Override
    public void onLocationReceived(Location received) {
        if (callback == null) {
            return;
        }
        call = service.geoAreaCode(received.getLatitude(), received.getLongitude());
        call.enqueue(this);
    }

    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onError(ApiErrorCode.UNKNOWN);
        }
    }

    @Override
    public void onResponse(Call<GeoAreaCodeData> call, Response<GeoAreaCodeData> response) {
        if (call != this.call || callback == null) {
            return;
        }
        this.call = null;
        GeoAreaCodeData body = response.body();
        if (!response.isSuccessful() || body == null) {
            callback.onError(response.isSuccessful() ? ApiErrorCode.UNKNOWN : response.code());
            return;
        }
        callback.onSuccess(body);
    }

    @Override
    public void onFailure(Call<GeoAreaCodeData> call, Throwable t) {
        if (call != this.call || callback == null) {
            return;
        }
        this.call = null;
        NewsLog.logErrorWithCause(getClass().getSimpleName(), "GeoAreaCode Error! ", t);
        callback.onError(ApiErrorCode.fromFailure(context, call, t));
    }
}
